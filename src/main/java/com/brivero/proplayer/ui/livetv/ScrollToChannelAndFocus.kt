package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Scroll hasta el canal seleccionado y, si la lista aún no tiene el foco, lo pide tras una breve espera
 */
suspend fun scrollToChannelAndFocus(
    selectedIndex: Int,
    listState: LazyListState,
    focusRequester: FocusRequester,
    channelListFocused: MutableState<Boolean>
) {
    // A negative index means there is no selection, so the function neither scrolls nor focuses.
    if (selectedIndex < 0) return
    
    listState.animateScrollToItem(selectedIndex)
    
    // Short wait before requesting focus
    delay(150)
    
    // If requestFocus throws, the flag stays false, so a later call tries again.
    if (!channelListFocused.value) {
        try {
            focusRequester.requestFocus()
            channelListFocused.value = true
        } catch (e: Exception) {
            // Ignore
        }
    }
}

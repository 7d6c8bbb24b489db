/*
 * Scrolls a lazy list with animation to a fixed item, but only while a shared boolean state is
 * true at the moment of the call.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class AnimateScrollAction(
    private val listState: LazyListState,
    private val index: Int,
    private val shownState: MutableState<Boolean>
) {
    suspend fun invoke() {
        if (this.shownState.value) {
            listState.animateScrollToItem(index)
        }
    }
}

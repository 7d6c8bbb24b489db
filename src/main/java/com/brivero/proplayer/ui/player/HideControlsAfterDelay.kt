package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun hideControlsAfterDelay(lastInteractionTime: MutableLongState, controlsVisible: MutableState<Boolean>, isPinned: MutableState<Boolean>, isMuted: MutableState<Boolean>, focusRequester: FocusRequester) {
    if (!controlsVisible.value) return
    if (isPinned.value) return // don't auto-hide pinned controls
    // Pin state is read only before the wait, so pinning during these 4 s does not stop the hide.
    delay(4000)
    // Re-check: if interaction happened during delay, skip
    if (System.currentTimeMillis() - lastInteractionTime.longValue >= 4000) {
        controlsVisible.value = false
        isMuted.value = false
        focusRequester.requestFocus()
    }
}

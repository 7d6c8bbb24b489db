/*
 * Hides the player controls and moves focus to the requester after four idle seconds, but only if
 * the controls were visible, not hidden and not locked when called.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun restoreFocusAfterIdle(
    focusRequester: FocusRequester,
    controlsVisibleState: MutableState<Boolean>,
    hiddenState: MutableState<Boolean>,
    lockedState: State<Boolean>,
    lastTouchState: MutableLongState,
    pinnedState: MutableState<Boolean>
) {
    if (controlsVisibleState.value && !hiddenState.value && !lockedState.value) {
        delay(4_000)
        // A touch less than 4,000 ms before waking, say 1,500 ms earlier, keeps the controls
        // shown.
        if (System.currentTimeMillis() - lastTouchState.value < 4_000) return
        // The lock can be set during the delay, so it is checked again.
        if (!lockedState.value) {
            controlsVisibleState.value = false
            pinnedState.value = false
            focusRequester.requestFocus()
        }
    }
}

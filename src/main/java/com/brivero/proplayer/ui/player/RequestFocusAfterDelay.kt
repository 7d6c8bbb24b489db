/*
 * Hides the player controls and moves focus to the requester once 4 s pass with no interaction.
 * Interaction time and lock are rechecked after the wait, so an update to lastInteractionTime or a
 * lock during it keeps the controls shown; dialogs are checked only beforehand.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun requestFocusAfterDelay(
    focusRequester: FocusRequester,
    showControls: MutableState<Boolean>,
    isAnyDialogOpen: MutableState<Boolean>,
    isUiLocked: State<Boolean>,
    lastInteractionTime: MutableLongState,
    isScrubbing: MutableState<Boolean>
) {
    if (showControls.value && !isAnyDialogOpen.value && !isUiLocked.value) {
        delay(4000)
        if (System.currentTimeMillis() - lastInteractionTime.longValue >= 4000 && !isUiLocked.value) {
            showControls.value = false
            isScrubbing.value = false
            focusRequester.requestFocus()
        }
    }
}

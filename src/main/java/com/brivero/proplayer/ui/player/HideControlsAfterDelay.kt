package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableIntState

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

/**
 * When the trigger flag is set, clears it, waits three seconds and retries
 * playback while fewer than ten retries were made.
 */
suspend fun hideControlsAfterDelay(
    controlsVisibleState: MutableState<Boolean>,
    retryCountState: MutableIntState,
    playerManager: IjkPlayerManager,
    forceRestart: Boolean,
    resumedState: MutableState<Boolean>,
    contentIdState: MutableState<String>,
    flagState: MutableState<Boolean>,
    resizeModeState: MutableState<Boolean>,
    lockedState: MutableState<Boolean>,
    elapsedState: MutableLongState,
    durationState: MutableLongState,
    timestampState: MutableLongState,
    episodeTitleState: MutableState<String>
) {
    // When the flag is false, nothing happens. Clearing it before the wait keeps a second call
    // during the delay from starting another retry.
    if (controlsVisibleState.value) {
        controlsVisibleState.value = false
        delay(3000)
        // Retry only while under the retry limit
        if (retryCountState.intValue < 10) {
            // The count is read after the three-second wait, so any change made during it applies.
            // The count is not raised here.
            reconnect(
                playerManager, forceRestart, resumedState, contentIdState, flagState,
                resizeModeState, lockedState, elapsedState, retryCountState, durationState, timestampState, episodeTitleState
            )
        }
    }
}

/*
 * Hides the player controls, waits three seconds, then hands every piece of player state to
 * reconnectWithResume unless ten retries have already been counted. The wait suspends the caller's
 * coroutine.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Hide controls, wait, then reconnect with resume unless the retry limit is reached
 */
internal suspend fun autoHideAndReconnect(
    isControlsVisible: MutableState<Boolean>,
    retryCount: MutableIntState,
    playerManager: IjkPlayerManager,
    isLive: Boolean,
    lastKnownPosition: Long,
    streamUrl: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isPlaying: MutableState<Boolean>,
    hasResumed: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    currentPosition: MutableLongState,
    resumePosition: MutableLongState
) {
    // When the controls are already hidden, nothing happens and no reconnect is started from here.
    if (!isControlsVisible.value) return
    isControlsVisible.value = false
    delay(3000)
    // The limit is checked after the wait, so a count of 9 still reconnects and 10 does not.
    if (retryCount.intValue >= 10) return
    // retryCount is passed after currentPosition here, not in this function's parameter order.
    reconnectWithResume(
        playerManager, isLive, lastKnownPosition, streamUrl,
        isLoading, errorMessage, isPlaying, hasResumed, isBuffering,
        currentPosition, retryCount, resumePosition
    )
}

/*
 * Hides the player controls and, after a three-second pause, hands the shared playback states to
 * retryStream when fewer than ten retries have been counted.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Hide controls, wait 3s, then retry the stream if under the retry limit. */
private suspend fun hideControlsThenRetry(
    controlsVisible: MutableState<Boolean>,
    retryCount: MutableIntState,
    playerManager: ExoPlayerManager,
    isLoading: MutableState<Boolean>,
    statusText: MutableState<String>,
    isError: MutableState<Boolean>,
    isRetrying: MutableState<Boolean>,
    isChannelTransitioning: MutableState<Boolean>,
    lastRetryTime: MutableLongState,
    streamUrl: MutableState<String>,
) {
    // Returns at once if the controls are already hidden, so no delay or retry starts in that
    // case.
    if (!controlsVisible.value) return
    controlsVisible.value = false
    // The retry count is read only after this delay, so a count changed meanwhile decides the
    // outcome; e.g. 10 skips the retry.
    kotlinx.coroutines.delay(3000)
    if (retryCount.intValue < 10) {
        retryStream(retryCount, lastRetryTime, isLoading, statusText, isError, isRetrying, isChannelTransitioning, streamUrl, playerManager, )
    }
}

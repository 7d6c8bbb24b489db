/*
 * Polls the playback position once per second during live playback and calls retryStream when the
 * position has not moved for over 15 seconds, while fewer than ten retries are counted.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Playback progress: track position to detect frozen screen during live playback. */
private suspend fun watchPlaybackProgress(
    contentType: String,
    isPlaying: MutableState<Boolean>,
    playbackPosition: MutableLongState,
    lastPosition: MutableLongState,
    lastPositionChangedAt: MutableLongState,
    isRetrying: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    retryCount: MutableIntState,
    statusText: MutableState<String>,
    playerManager: ExoPlayerManager,
    isError: MutableState<Boolean>,
    isChannelTransitioning: MutableState<Boolean>,
    lastRetryTime: MutableLongState,
    streamUrl: MutableState<String>,
) {
    // The condition is checked once on entry, so non-live content, or a call made while not
    // playing, returns at once.
    if (isPlaying.value && contentType == "live") {
        // Runs until isPlaying turns false; each one-second delay is also a point where cancelling
        // the coroutine stops the loop.
        while (isPlaying.value) {
            kotlinx.coroutines.delay(1000)
            val currentPos = playbackPosition.longValue
            if (currentPos != lastPosition.longValue) {
                lastPosition.longValue = currentPos
                // The frozen time is measured from this timestamp.
                lastPositionChangedAt.longValue = System.currentTimeMillis()
            } else if (!isRetrying.value && !isLoading.value) {
                // Checked only while no retry or load is active; e.g. last change at t=0 and now
                // t=16000 gives 16000, above the 15000 limit.
                val frozenFor = System.currentTimeMillis() - lastPositionChangedAt.longValue
                if (frozenFor > 15_000 && retryCount.intValue < 10) {
                    // Counts 4 to 9 also set the reconnect text before retrying.
                    if (retryCount.intValue > 3) statusText.value = "Reconectando..."
                    retryStream(retryCount, lastRetryTime, isLoading, statusText, isError, isRetrying, isChannelTransitioning, streamUrl, playerManager, )
                }
            }
        }
    }
}

package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * Does at most one retry per call, so repeated retries need this to run again. retryCount 0–3
 * waits 1 s, 4–9 waits 3 s, and 10 stops retrying.
 */
internal suspend fun liveStreamRetryEffect(
    retryCount: MutableIntState,
    lastSwitchTime: MutableLongState,
    isLoading: MutableState<Boolean>,
    statusText: MutableState<String>,
    isBuffering: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>,
    isRetrying: MutableState<Boolean>,
    currentUrl: MutableState<String>,
    manager: ExoPlayerManager,
    contentType: String
) {
    // Auto-retry live streams while still loading
    if (isLoading.value && retryCount.intValue < 10 && contentType == "live") {
        // Wait before retrying (backoff: 1s up to the fourth attempt, 3s afterwards)
        val backoffDelay = if (retryCount.intValue <= 3) 1000L else 3000L

        kotlinx.coroutines.delay(backoffDelay)

        // Loading may have finished during the delay, so a retry is skipped in that case.
        if (isLoading.value) { // Still loading after delay, retry
            retryStream(
                retryCount, lastSwitchTime, isLoading, statusText, isBuffering,
                isPlaying, isRetrying, currentUrl, manager
            )
        }
    }
}

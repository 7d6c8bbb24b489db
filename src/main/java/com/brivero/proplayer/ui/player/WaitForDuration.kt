/*
 * Polls the player every 500 ms until it reports a positive duration, then stores that duration
 * and marks playback as resumed.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Wait for duration to be available, then set hasResumed
 */
internal suspend fun waitForDuration(
    playerManager: IjkPlayerManager,
    hasResumed: MutableState<Boolean>,
    duration: MutableLongState
) {
    // Does nothing if playback is already marked as resumed.
    if (!hasResumed.value && !hasResumed.value) {
        delay(500L)
        while (true) {
            val d = playerManager.getDuration()
            if (d > 0) {
                duration.longValue = d
                hasResumed.value = true
            }
            // Returns once hasResumed is true, whether it was set here or elsewhere. Otherwise
            // polling goes on until the coroutine is cancelled.
            if (hasResumed.value) return
            delay(500L)
        }
    }
}

/*
 * Waits for the player to report a positive duration, then stores it in durationState and sets
 * durationReady; the first check runs after 500 ms and later checks follow every 500 ms, and the
 * function returns at once if the duration is already ready.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal suspend fun pollPlayerDuration(
    manager: ExoPlayerManager,
    durationReady: MutableState<Boolean>,
    durationState: MutableLongState
) {
    if (durationReady.value) return

    // Poll every 500 ms until the player reports a duration
    if (!durationReady.value) {
        kotlinx.coroutines.delay(500)
        while (!durationReady.value) {
            // A null player counts as 0, and an unknown duration is not positive, so both cases
            // keep polling.
            if (manager.player?.duration ?: 0L > 0) {
                durationState.longValue = manager.player?.duration ?: 0L
                durationReady.value = true
            } else {
                kotlinx.coroutines.delay(500)
            }
        }
    }
}

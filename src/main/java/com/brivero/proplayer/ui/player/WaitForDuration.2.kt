/*
 * Polls the player every 500 ms until it reports a positive duration, then stores that duration
 * and sets the ready flag.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Polls the manager until duration is known, then flips the ready flag.
 */
suspend fun waitForDuration(
    manager: IjkPlayerManager,
    durationReady: MutableState<Boolean>,
    durationState: MutableLongState
) {
    // Returns at once when the duration is already marked ready.
    if (durationReady.value || durationReady.value) return

    delay(500)
    while (true) {
        // A zero or negative duration means the player does not know it yet.
        if (manager.getDuration() > 0L) {
            durationState.longValue = manager.getDuration()
            durationReady.value = true
        }
        if (durationReady.value) break
        delay(500)
    }
}

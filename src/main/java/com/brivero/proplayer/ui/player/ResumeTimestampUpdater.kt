/*
 * Marks playback as started and records the wall-clock time in milliseconds, but only once the
 * position has moved past zero.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

fun markStarted(
    currentPosition: MutableLongState,
    hasStartedPlaying: MutableState<Boolean>,
    lastSwitchTime: MutableLongState
) {
    if (currentPosition.longValue > 0) {
        hasStartedPlaying.value = true
        lastSwitchTime.longValue = System.currentTimeMillis()
    }
}

/*
 * Loops until its coroutine is cancelled, refreshing speedKbps from the manager each second only
 * while the speed display is on and playback is paused.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Poll network speed every 1s; freeze while playing. */
internal suspend fun pollNetworkSpeed(
    manager: ExoPlayerManager,
    showNetworkSpeed: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>,
    speedKbps: MutableLongState
) {
    while (true) {
        if (showNetworkSpeed.value && !isPlaying.value) {
            speedKbps.longValue = manager.getNetworkSpeedKbps()
        }
        kotlinx.coroutines.delay(1000)
    }
}

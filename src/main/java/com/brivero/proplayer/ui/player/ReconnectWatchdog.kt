/*
 * Reconnects a live stream once as a precaution, provided it is still playing after a 15 s window.
 * It wakes every 3 s and stops early if playback stops or the retry count reaches 10, the same
 * limit liveStreamRetryEffect uses. The reconnect itself goes through retryStream with the shared
 * player state.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal suspend fun reconnectWatchdog(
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
    // Proactive connection monitoring for live streams:
    // once more than 15 s have passed while still playing, reconnect once.
    if (contentType != "live") return
    if (!isPlaying.value) return

    val startTime = System.currentTimeMillis()
    while (true) {
        if (!isPlaying.value) break
        // Once retryStream has pushed the count to 10, the watchdog gives up without reconnecting.
        if (retryCount.intValue >= 10) break

        kotlinx.coroutines.delay(3000)
        // After five 3 s waits at least 15000 ms have passed, so the reconnect comes on the fifth
        // wake if the elapsed time exceeds 15000 ms, otherwise on the sixth.
        if (System.currentTimeMillis() - startTime <= 15000) continue
        // Skipping here sends the loop back to the check at the top, which then breaks out.
        if (!isPlaying.value) continue

        // The "Reconectando..." text is shown only when the count is 4 or more.
        if (retryCount.intValue > 3) {
            statusText.value = "Reconectando..."
        }
        retryStream(retryCount, lastSwitchTime, isLoading, statusText,
            isBuffering, isPlaying, isRetrying, currentUrl, manager)
        return
    }
}

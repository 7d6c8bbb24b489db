package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.delay

/**
 * VOD connection monitor.
 *
 * Schedule: 30s silent reconnect (up to 10 attempts), 90s with error message.
 */
internal suspend fun monitorVodConnection(
    isLive: Boolean,
    playerManager: IjkPlayerManager,
    contentType: String,
    isPlayingState: MutableState<Boolean>,
    lastAttemptTimeState: MutableLongState,
    bufferPositionState: MutableLongState,
    isHlsProxyModeState: MutableState<Boolean>,
    reconnectAttemptsState: MutableIntState,
    savedPositionState: MutableLongState,
    durationState: MutableLongState,
    currentStreamUrlState: MutableState<String>,
    isBufferingState: MutableState<Boolean>,
    errorMessageState: MutableState<String>,
    errorVisibleState: MutableState<Boolean>
) {
    if (!isPlayingState.value) return
    // Elapsed time counts from the last attempt timestamp, which the reconnect below resets, so
    // each retry gets its own 30s window.
    val monitorStartTime = lastAttemptTimeState.longValue

    if (!isPlayingState.value) return
    // 3s initial delay
    delay(3000)

    while (true) {
        // Example: last attempt at 10,000 ms and now 42,000 ms gives 32,000 ms elapsed, past the
        // 30s threshold.
        val elapsed = System.currentTimeMillis() - monitorStartTime

        // Playback counts as progressing when the buffer position is positive
        // or the HLS proxy mode is active.
        val attempts = reconnectAttemptsState.intValue
        val timeSinceLastFrame = bufferPositionState.longValue > 0L || isHlsProxyModeState.value

        // Step 1: Silent reconnect after 30s
        if (elapsed >= 30000 && isPlayingState.value && !timeSinceLastFrame && attempts < 10) {
            SecureLogger.d("SeriesPlayerScreen", "VOD: Silent reconnect after ${elapsed / 1000}s (attempt ${attempts + 1})")
            reconnectAttemptsState.intValue++

            val resumePosition = if (!isLive) savedPositionState.longValue else 0L

            // Simple retry: just play the stream again.
            playerManager.play(currentStreamUrlState.value, resumePosition = resumePosition)
            lastAttemptTimeState.longValue = System.currentTimeMillis()
            // After one reconnect the monitor ends and does not wait to see whether it worked.
            return
        }

        // Step 2: Error after max retries
        if (elapsed >= 90000
            && isPlayingState.value && !timeSinceLastFrame && attempts >= 10
        ) {
            // Buffering is cleared so no spinner stays up beside the error.
            isBufferingState.value = false
            errorMessageState.value = when {
                contentType == "movie" -> "No se pudo conectar al servidor de películas. Intenta de nuevo más tarde."
                contentType == "series" -> "No se pudo conectar al servidor de series. Intenta de nuevo más tarde."
                else -> "No se pudo conectar al servidor. Intenta de nuevo más tarde."
            }
            errorVisibleState.value = true
            return
        }

        if (!isPlayingState.value) return
        // Polls every 3s and exits as soon as playback stops.
        delay(3000)
    }
}

/*
 * Watches a movie or series load and reacts when no position shows up. Every 3 s it measures the
 * time since the load started. After 30 s without progress it replays the URL at the resume point
 * and returns. Once 10 reconnects are counted and 90 s have passed, it raises the connection error
 * and returns. A single call performs at most one reconnect.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.delay

// --- MOVIE / SERIES handler (directPlayUrl non-null) ---

internal suspend fun watchVodConnection(
    isLive: Boolean,
    startPositionMs: Long,
    playerManager: IjkPlayerManager,
    directPlayUrl: String,
    contentType: String,
    isPlaying: State<Boolean>,
    lastLoadStartMs: MutableLongState,
    positionMs: MutableLongState,
    isMuted: MutableState<Boolean>,
    silentReconnectCount: MutableIntState,
    resumePositionMs: MutableLongState,
    hasPlaybackError: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    showError: MutableState<Boolean>
) {
    if (!isPlaying.value) return
    // The snapshot is taken once, so the restamp after a reconnect does not reset this call's own
    // clock.
    val loadStartSnapshot = lastLoadStartMs.longValue
    while (true) {
        if (!isPlaying.value) break
        delay(3000)
        val elapsed = System.currentTimeMillis() - loadStartSnapshot
        // A muted player counts as having progress, so neither branch fires while muted.
        val hasPosition = positionMs.longValue > 0 || isMuted.value

        // After 30s: silent reconnect using saved resume position
        if (elapsed >= 30_000 && isPlaying.value && !hasPosition && silentReconnectCount.intValue < 10) {
            SecureLogger.d("PlayerScreen", "VOD: Silent reconnect after ${elapsed / 1000}s (attempt ${silentReconnectCount.intValue + 1})")
            silentReconnectCount.intValue++
            val resumeMs = if (isLive) 0L else maxOf(startPositionMs, resumePositionMs.longValue)
            // For example, a start of 60 000 ms and a saved resume of 120 000 ms replay from 120
            // 000; live content always restarts at 0.
            playerManager.play(directPlayUrl, resumePosition = resumeMs)
            lastLoadStartMs.longValue = System.currentTimeMillis()
            break
        }

        // After 10 reconnect attempts (~90s), show error
        if (elapsed >= 90_000 && isPlaying.value && !hasPosition && silentReconnectCount.intValue >= 10) {
            hasPlaybackError.value = true
            errorMessage.value = when (contentType) {
                "movie" -> "No se pudo conectar al servidor de películas. Intenta de nuevo más tarde."
                "series" -> "No se pudo conectar al servidor de series. Intenta de nuevo más tarde."
                else -> "No se pudo conectar al servidor. Intenta de nuevo más tarde."
            }
            showError.value = true
            break
        }
    }
}

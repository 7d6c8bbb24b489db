/*
 * Runs one auto-reconnect attempt: it waits, confirms the same channel is still reconnecting,
 * enforces the attempt cap, then forces the player onto the first format URL and starts a timeout
 * watcher in this scope.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.runAutoReconnect(
    model: LiveTvViewModel,
    initialDelayMs: Long,
    target: LiveStream,
) {
    if (initialDelayMs > 0) delay(initialDelayMs)

    // Abort when reconnecting was stopped or the user switched channels during the delay.
    if (!model.isReconnecting || model.currentChannel?.streamId != target.streamId) {
        SecureLogger.d("LiveTvViewModel", "Reconnect cancelled - channel changed or reconnect stopped")
        return
    }

    // Only reads reconnectAttempts; a count of 51 or more hands control to onReconnectFailed
    // instead.
    if (model.reconnectAttempts > 50) {
        SecureLogger.e("LiveTvViewModel", "Max reconnect attempts (50) reached, giving up")
        model.onReconnectFailed(target)
        return
    }

    // Restart format fallback from the first entry.
    model.currentFormatIndex = 0
    model.isRetrying = false

    SecureLogger.d("LiveTvViewModel", "Attempting to reconnect to ${target.name}... (attempt ${model.reconnectAttempts}/50)")

    // With no formats or a null first URL nothing is forced and no watcher starts.
    model.streamFormats.firstOrNull()?.second?.let { url ->
        model.reconnectExecuted = true
        SecureLogger.d("LiveTvViewModel", "Executing forceReconnect...")
        model.exoPlayerManager?.forceReconnect(url)
        // Retry again if this attempt has not recovered playback after a timeout
        launch { model.checkReconnectTimeout(target) }
    }
}

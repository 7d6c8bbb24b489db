/*
 * Watches one reconnect attempt: after 15 seconds, if reconnection is still running for the same
 * non-null channel, it starts another attempt through startAutoReconnect.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.delay

internal suspend fun LiveTvViewModel.checkReconnectTimeout(target: LiveStream) {
    delay(15000)

    if (isReconnecting && currentChannel != null && currentChannel?.streamId == target.streamId) {
        SecureLogger.w("LiveTvViewModel", "Reconnect attempt $reconnectAttempts timed out, trying again...")
        startAutoReconnect(target)
    }
}

/*
 * Handles network return: after a one-second settle it checks the network is still up and the
 * channel unchanged, resets the attempt count and forces a reconnect.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.delay

internal suspend fun LiveTvViewModel.onNetworkAvailable(stream: LiveStream) {
    delay(1000)

    if (!isNetworkAvailable) return

    if (currentChannel?.streamId != stream.streamId) return

    reconnectAttempts = 0

    streamFormats.firstOrNull()?.second?.let { url ->
        SecureLogger.d("LiveTvViewModel", "Network back - forcing reconnect to: $url")
        exoPlayerManager?.forceReconnect(url)

        // The flag and state are set only when a first-format URL exists.
        isReconnecting = true
        _state.value = _state.value.copy(error = null, isReconnecting = true)
    }
}

/*
 * Records network loss: it clears the availability flag, remembers the channel to restore if it
 * was playing or reconnecting, and shows a reconnection-pending error.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.security.SecureLogger

internal fun LiveTvViewModel.onNetworkLost() {
    val mgr = exoPlayerManager
    val wasPlaying = mgr?.isPlaying() == true || isReconnecting
    val stream = currentChannel
    isNetworkAvailable = false

    // The saved channel is kept once set, so repeated losses never overwrite it with a later
    // channel.
    if (wasPlaying && stream != null && channelBeforeNetworkLoss == null) {
        wasPlayingBeforeNetworkLoss = true
        channelBeforeNetworkLoss = stream
        SecureLogger.d("LiveTvViewModel", "Saved channel ${stream.name} for reconnection when network returns")
    } else if (channelBeforeNetworkLoss != null) {
        SecureLogger.d("LiveTvViewModel", "Network lost again - keeping saved channel ${channelBeforeNetworkLoss?.name}")
        wasPlayingBeforeNetworkLoss = true
    }

    _state.value = _state.value.copy(
        error = "Conexión de red perdida. Reconectando automáticamente cuando vuelva la señal...",
    )
}

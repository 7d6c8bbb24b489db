/*
 * A Compose disposable effect that watches internet connectivity for live streams only and feeds
 * changes into the screen's reconnect state. It builds a LiveTvNetworkCallback over the shared
 * states and the player manager, and registers it for networks with internet capability. It then
 * reads the current network once, so the availability flag is right before any callback fires. The
 * returned NetworkCallbackDisposeEffect gets the same manager and callback, while other stream
 * types get a NoOpDisposeEffect.
 */
package com.brivero.proplayer.ui.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger

class NetworkCallbackEffect(
    val streamType: String,
    val context: Context,
    val isNetworkAvailable: MutableState<Boolean>,
    val isReconnecting: MutableState<Boolean>,
    val showError: MutableState<String>,
    val isBuffering: MutableState<String>,
    val playerManager: ExoPlayerManager,
    val isPlaying: MutableState<Boolean>,
    val showControls: MutableState<String?>,
    val isLoading: MutableState<Boolean>,
    val wasDisconnected: MutableState<Boolean>,
    val shouldReconnect: MutableState<Boolean>,
    val lastReconnectTime: MutableLongState,
    val reconnectAttempts: MutableIntState,
    val isRecovering: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val streamType = this.streamType
        // The match is exact and case-sensitive, so a value such as "Live" skips the network watch
        // entirely.
        if (streamType.equals("live")) {
            val systemService = context.getSystemService("connectivity")
            // If the service is missing, cm is null. Every later cm call is null-safe, so
            // registration is skipped and the flag below becomes false.
            val cm: ConnectivityManager? = systemService as? ConnectivityManager
            val callback = LiveTvNetworkCallback(
                isNetworkAvailable, isReconnecting, showError, isBuffering, playerManager, isPlaying, showControls,
                isLoading, wasDisconnected, shouldReconnect, lastReconnectTime, reconnectAttempts, streamType, isRecovering
            )
            try {
                // 12 = NetworkCapabilities.NET_CAPABILITY_INTERNET
                val networkRequest: NetworkRequest = NetworkRequest.Builder().addCapability(12).build()
                cm?.registerNetworkCallback(networkRequest, callback)
                val activeNetwork: Network? = cm?.activeNetwork
                val capabilities: NetworkCapabilities? = cm?.getNetworkCapabilities(activeNetwork)
                // With no active network the capabilities are null, which gives false. A network
                // counts as available only if it reports the internet capability.
                isNetworkAvailable.value = capabilities != null && capabilities.hasCapability(12)
                SecureLogger.d(
                    "PlayerScreen",
                    "Network callback registered, current state: "
                        + (if (isNetworkAvailable.value) "connected" else "disconnected")
                )
            } catch (e: Exception) {
                SecureLogger.e("PlayerScreen", "Failed to register network callback", e)
            }

            return NetworkCallbackDisposeEffect(cm, callback)
        }
        return NoOpDisposeEffect()
    }
}

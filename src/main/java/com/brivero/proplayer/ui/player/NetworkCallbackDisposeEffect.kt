/*
 * Compose effect result that unregisters a connectivity callback when the effect is disposed,
 * logging the outcome.
 */
package com.brivero.proplayer.ui.player

import android.net.ConnectivityManager
import androidx.compose.runtime.DisposableEffectResult
import com.brivero.proplayer.data.security.SecureLogger

/** Unregisters connectivity callback on disposal. */
class NetworkCallbackDisposeEffect(
    private val connectivityManager: ConnectivityManager?,
    private val networkCallback: ConnectivityManager.NetworkCallback
) : DisposableEffectResult {
    override fun dispose() {
        // The catch keeps an unregister failure from crashing disposal; with a null manager
        // nothing is unregistered, yet success is still logged.
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
            SecureLogger.d("PlayerScreen", "Network callback unregistered")
        } catch (e: Exception) {
            SecureLogger.w("PlayerScreen", "Error unregistering network callback: ${e.message}")
        }
    }
}

/*
 * Mirrors Android network events into the player's shared Compose state, and resumes a live
 * channel after a network drop. onLost marks the player offline and, if live content was playing
 * or switching, saves the current channel and sets reconnectPending. onAvailable clears that
 * pending state; if it is reached after being offline and the saved channel is still current, it
 * launches reconnectAfterNetworkRecovery. onCapabilitiesChanged sends a validated internet network
 * to onAvailable when the player is still marked offline.
 */
package com.brivero.proplayer.ui.player

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.security.SecureLogger

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LiveTvNetworkCallback(
    private val isConnected: MutableState<Boolean>,
    private val reconnectPending: MutableState<Boolean>,
    private val savedChannel: MutableState<String>,
    private val currentChannel: MutableState<String>,
    private val playerManager: ExoPlayerManager,
    private val isLoading: MutableState<Boolean>,
    private val statusMessage: MutableState<String?>,
    private val isBuffering: MutableState<Boolean>,
    private val isError: MutableState<Boolean>,
    private val isChannelTransitioning: MutableState<Boolean>,
    private val lastSwitchTime: MutableLongState,
    private val retryCount: MutableIntState,
    private val contentType: String,
    private val isPlaying: MutableState<Boolean>,
) : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                SecureLogger.d("PlayerScreen", "Network available")
                // The old value is read before it is overwritten, so a repeated onAvailable while
                // already connected never starts a second reconnect.
                val wasConnected = isConnected.value
                isConnected.value = true
                if (!wasConnected && reconnectPending.value) {
                    val savedCh = savedChannel.value
                    // If the user changed channel while offline, savedCh no longer matches and no
                    // reconnect is launched.
                    if (savedCh == currentChannel.value) {
                        SecureLogger.d("PlayerScreen", "Network recovered - auto-reconnecting")
                        // MainScope runs on the main dispatcher, so the reconnect's state writes
                        // happen on the main thread.
                        MainScope().launch {
                            reconnectAfterNetworkRecovery(isConnected, savedCh, currentChannel, playerManager, isLoading, statusMessage, isBuffering, isError, isChannelTransitioning, lastSwitchTime, retryCount)
                        }
                    }
                }
                // These are cleared on every onAvailable, even when the reconnect is skipped, so a
                // saved channel is used at most once.
                reconnectPending.value = false
                savedChannel.value = ""
            }

            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    // The isConnected check stops repeated capability updates on a network that is
                    // already connected from running onAvailable again.
                    if (!isConnected.value) onAvailable(network)
                }
            }
            override fun onLost(network: Network) {
                SecureLogger.w("PlayerScreen", "Network lost")
                isConnected.value = false
                // Only pend reconnection for live content when actively playing
                if ((isPlaying.value || isChannelTransitioning.value) && contentType == "live") {
                    reconnectPending.value = true
                    // This snapshot is compared with currentChannel when the network returns, to
                    // detect a channel switch made while offline.
                    savedChannel.value = currentChannel.value
                    SecureLogger.d("PlayerScreen", "Saved channel for reconnection when network returns")
                }
                // The message is set on every loss, whether or not a reconnect was saved.
                statusMessage.value = "Sin conexión de red. Reconectando cuando vuelva la señal..."
            }
        }

/*
 * Restarts a live stream after the network returns by calling retryStream with the shared player
 * state. It does so only if the connection is still up and the same channel is still selected.
 */
package com.brivero.proplayer.ui.player

import kotlinx.coroutines.delay

suspend fun reconnectAfterNetworkRecovery(isConnected: androidx.compose.runtime.MutableState<Boolean>, savedChannel: String, currentChannel: androidx.compose.runtime.MutableState<String>, playerManager: ExoPlayerManager, isLoading: androidx.compose.runtime.MutableState<Boolean>, statusMessage: androidx.compose.runtime.MutableState<String?>, isBuffering: androidx.compose.runtime.MutableState<Boolean>, isError: androidx.compose.runtime.MutableState<Boolean>, isChannelTransitioning: androidx.compose.runtime.MutableState<Boolean>, lastSwitchTime: androidx.compose.runtime.MutableLongState, retryCount: androidx.compose.runtime.MutableIntState) {
                    // Both conditions are re-read after the 500 ms pause, because the network can
                    // drop again or the channel can change during it; if either check fails,
                    // nothing happens.
                    delay(500)
                    if (isConnected.value && savedChannel == currentChannel.value) {
                        retryStream(retryCount, lastSwitchTime, isLoading, statusMessage, isBuffering, isError, isChannelTransitioning, currentChannel, playerManager)
                    }
                }

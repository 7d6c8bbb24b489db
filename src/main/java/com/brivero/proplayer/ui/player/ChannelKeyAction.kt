/*
 * Handles key events for one channel row. Center or Enter on key down sets that row as the current
 * playlist index and closes the list. Unless the row is already playing, it also launches a
 * coroutine in the given scope that waits 100 ms and then calls changeChannel with the shared
 * player state and the row's channel. Every other event returns false so it keeps propagating.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.brivero.proplayer.data.player.ChannelInfo
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChannelKeyAction(
    private val sameChannel: Boolean,
    private val index: Int,
    private val scope: CoroutineScope,
    private val channel: ChannelInfo,
    private val playerManager: ExoPlayerManager,
    private val onPlayRequest: (String, String, Int, String) -> Unit,
    private val category: String,
    private val urlState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val indexState: MutableIntState,
    private val overlayVisible: MutableState<Boolean>,
    private val lastPressTime: MutableLongState,
    private val isLoading: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val showControls: MutableState<Boolean>,
    private val retryCount: MutableIntState,
    private val retryDelay: MutableLongState,
    private val controlsVisible: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // D-pad center or Enter selects the channel and closes the list
        if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
            // When sameChannel is true the stream is left untouched, so pressing the playing row
            // only closes the list.
            if (!this.sameChannel) {
                // The index is set before the coroutine is launched, so the playlist position
                // changes even if the scope is cancelled during the delay and the switch never
                // runs.
                ChannelPlaylistManager.setCurrentIndex(this.index)
                scope.launch {
                    delay(100L)
                    // Arguments are passed by name because the field names differ from
                    // changeChannel's parameters, e.g. category goes to currentStreamUrl and
                    // overlayVisible to isLoading.
                    changeChannel(
                        playerManager = playerManager,
                        onChannelChange = onPlayRequest,
                        currentStreamUrl = category,
                        streamUrlState = urlState,
                        channelName = nameState,
                        streamId = indexState,
                        isLoading = overlayVisible,
                        lastSwitchTime = lastPressTime,
                        isRetrying = isLoading,
                        isChannelTransitioning = isPlaying,
                        isFullscreen = showControls,
                        retryCount = retryCount,
                        lastUpdateTime = retryDelay,
                        newUrl = channel.streamUrl,
                        newTitle = channel.name,
                        newStreamId = channel.streamId
                    )
                }
            }
            // Runs for both the same and a new channel, before the launched switch resumes from
            // its delay.
            controlsVisible.value = false
            return true
        }
        return false
    }
}

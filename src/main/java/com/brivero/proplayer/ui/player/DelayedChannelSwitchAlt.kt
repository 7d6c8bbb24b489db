/*
 * Waits 100 ms and then calls changeChannel with the shared player state and this channel's stream
 * URL, name and stream id. It takes the same state fields as ChannelKeyAction but does no key
 * check, no playlist index update and no hiding of controls. The caller chooses the coroutine it
 * runs in, and cancelling that coroutine during the delay skips the switch.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.player.ChannelInfo
import kotlinx.coroutines.delay

class DelayedChannelSwitchAlt(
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
    private val retryDelay: MutableLongState
) {
    suspend fun invoke() {
        delay(100L)
        // Arguments are positional and follow the order in which ChannelKeyAction names them, so
        // reordering fields here changes which state each parameter receives.
        changeChannel(
            playerManager,
            onPlayRequest,
            category,
            urlState,
            nameState,
            indexState,
            overlayVisible,
            lastPressTime,
            isLoading,
            isPlaying,
            showControls,
            retryCount,
            retryDelay,
            this.channel.streamUrl,
            this.channel.name,
            this.channel.streamId
        )
    }
}

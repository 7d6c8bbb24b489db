package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.player.ChannelInfo
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click callback for one channel row. Whatever was clicked, the panel always closes.
 */
class ChannelSwitchClickHandler(val isPlaying: Boolean, val index: Int, val scope: CoroutineScope, val channel: ChannelInfo, val manager: ExoPlayerManager, val onPlayRequest: (String, String, Int, String) -> Unit, val streamUrl: String, val urlState: MutableState<String>, val nameState: MutableState<String>, val retryCountState: MutableIntState, val playingState: MutableState<Boolean>, val lastPressTimeState: MutableLongState, val showControlsState: MutableState<Boolean>, val bufferingState: MutableState<Boolean>, val pausedState: MutableState<Boolean>, val channelIndexState: MutableIntState, val lastTouchTimeState: MutableLongState, val pendingSwitchState: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // isPlaying is fixed when the handler is built, so the check uses the state from that
        // moment, not the current one.
        // Clicking the channel already playing skips both the index update and the reload, so
        // playback is not restarted.
        if (!isPlaying) {
            // Solo cambiar si NO es el canal actual
            ChannelPlaylistManager.setCurrentIndex(index)

            // Cambiar de canal en el reproductor actual (sin salir)
            scope.launch {
                // The switch runs in a coroutine, so invoke returns before it completes. The
                // playlist index is already updated, and pendingSwitchState is cleared without
                // waiting.
                DelayedChannelSwitchAlt(
                    channel  = channel,
                    playerManager  = manager,
                    onPlayRequest = onPlayRequest,
                    category = streamUrl,
                    urlState  = urlState,
                    nameState = nameState,
                    indexState = retryCountState,
                    overlayVisible = playingState,
                    lastPressTime = lastPressTimeState,
                    isLoading = showControlsState,
                    isPlaying = bufferingState,
                    showControls = pausedState,
                    retryCount = channelIndexState,
                    retryDelay = lastTouchTimeState
                ).invoke()
            }
        }
        // Cerrar panel sin recrear el reproductor
        pendingSwitchState.value = false
    }
}

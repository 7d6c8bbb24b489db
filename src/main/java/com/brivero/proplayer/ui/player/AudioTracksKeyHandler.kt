/*
 * Turns an Enter or D-pad center key press into a coroutine that loads the audio tracks through
 * loadAudioTracks. As a (KeyEvent) -> Boolean function object, it can be passed wherever a key
 * callback is expected. It returns true only for those two keys, which marks the event as
 * consumed.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioTracksKeyHandler(
    private val scope: CoroutineScope,
    private val lastKeyTime: MutableLongState,
    private val player: IjkPlayerManager,
    private val audioTracks: MutableState<List<IjkPlayerManager.Track>>,
    private val audioReady: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown counts, so releasing the key does not start a second load.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.Enter,
            Key.DirectionCenter -> {
                lastKeyTime.longValue = System.currentTimeMillis()
                // This runs on the main dispatcher, so the Compose state writes in loadAudioTracks
                // happen on the UI thread. The handler returns before the load finishes.
                scope.launch(Dispatchers.Main) {
                    loadAudioTracks(
                        player = player,
                        audioTracks = audioTracks,
                        audioReady = audioReady
                    )
                }
                true
            }
            else -> false
        }
    }
}

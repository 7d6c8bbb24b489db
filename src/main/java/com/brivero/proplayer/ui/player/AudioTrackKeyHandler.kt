/*
 * Turns an Enter or D-Pad center key press into a timestamp update plus an asynchronous refresh of
 * the audio track list. The handler returns true at once, while the track list and the loaded flag
 * are written later by a coroutine on the main dispatcher. Anything reading tracksState should
 * therefore wait for tracksLoaded to become true.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Key handler for the Audio track selection button.
 * Handles the D-Pad center and Enter keys to load audio tracks.
 */
internal class AudioTrackKeyHandler(
    private val scope: CoroutineScope,
    private val timeState: MutableLongState,
    private val playerManager: IjkPlayerManager,
    private val tracksState: MutableState<List<IjkPlayerManager.Track>>,
    private val tracksLoaded: MutableState<Boolean>
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {

    override fun invoke(keyEvent: androidx.compose.ui.input.key.KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter)
        ) {
            // Stores the press time in milliseconds before the track load is started.
            timeState.longValue = System.currentTimeMillis()
            scope.launch(Dispatchers.Main) {
                // Keeps only tracks whose type is exactly "audio"; an empty result still sets
                // tracksLoaded to true.
                tracksState.value = playerManager.getTracks().filter { it.type == "audio" }
                tracksLoaded.value = true
            }
            return true
        }
        return false
    }
}

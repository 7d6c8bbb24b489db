/*
 * Applies an audio track choice from the keyboard: a key-down of Enter or the D-pad center sets
 * the track by id on the player manager and then clears the shared flag.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class AudioTrackKeyHandler(
    private val playerManager: IjkPlayerManager,
    private val track: IjkPlayerManager.Track,
    private val flagState: MutableState<Boolean>
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        // Other keys and key-ups return false, so they stay unhandled and pass on.
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.Enter || event.key == Key.DirectionCenter)
        ) {
            playerManager.setAudioTrack(track.id)
            flagState.value = false
            return true
        }
        return false
    }
}

/*
 * Confirms an audio-track choice from a D-pad or keyboard. On KeyDown of Enter or the D-pad center
 * key, it asks the player manager to switch to the bound track's id, calls setControlsVisible with
 * false, and consumes the event; every other event is passed on.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class AudioTrackKeyHandler(
    private val manager: IjkPlayerManager,
    private val track: IjkPlayerManager.Track,
    private val visible: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && (event.key == Key.Enter || event.key == Key.DirectionCenter)) {
            manager.setAudioTrack(track.id)
            setControlsVisible(visible, false)
            return true
        }
        return false
    }
}

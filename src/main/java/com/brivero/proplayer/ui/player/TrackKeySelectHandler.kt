/*
 * Key handler for one audio-track row: on an Enter or D-pad center key-down it selects the track
 * through ExoPlayerManager by track.id, closes the menu and returns true to consume the key.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class TrackKeySelectHandler(
    private val manager: ExoPlayerManager,
    private val track: ExoPlayerManager.Track,
    private val menuOpen: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up events and other keys return false so that other handlers receive them.
        if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter)) {
            manager.selectAudioTrack(track.id)
            menuOpen.value = false
            return true
        }
        return false
    }
}

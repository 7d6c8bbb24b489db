/*
 * Key handler for one subtitle track row that switches playback to that track and closes the menu.
 * On KeyDown of Enter or D-pad center it returns true to consume the event; every other event
 * returns false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class SubtitleTrackKeyHandler(
    private val manager: IjkPlayerManager,
    private val track: IjkPlayerManager.Track,
    private val menuOpen: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean {
        return if (p1.type == KeyEventType.KeyDown
            && (p1.key == Key.Enter || p1.key == Key.DirectionCenter)
        ) {
            // The track switch is requested before the menu flag is cleared, the same order the
            // click action uses.
            manager.setSubtitleTrack(track.id)
            menuOpen.value = false
            true
        } else {
            false
        }
    }
}

/*
 * Key counterpart of the click action. On key-down of Enter or D-pad center, it selects the track,
 * closes the menu and consumes the event. All other events return false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class LiveTvTrackKeyHandler(
    private val manager: ExoPlayerManager,
    private val track: ExoPlayerManager.Track,
    private val menuOpen: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
                // The track is selected before the menu closes, in the same order the click action
                // uses.
                manager.selectTrack(track)
                menuOpen.value = false
                return true
            }
            return false
        }
        return false
    }
}

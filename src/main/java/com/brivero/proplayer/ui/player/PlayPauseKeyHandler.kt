/*
 * Handles Enter and the D-pad center key by toggling playback, and ignores every other key. It
 * pauses the player when isPlaying is true and resumes it otherwise. It returns true so the event
 * is consumed, while other keys and key-up events return false and pass on.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class PlayPauseKeyHandler(
    private val player: IjkPlayerManager,
    private val lastKeyTime: MutableLongState,
    private val isPlaying: MutableState<Boolean>,
    private val buffering: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown counts, so one press toggles playback once instead of again on release.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter,
            Key.DirectionCenter -> {
                lastKeyTime.longValue = System.currentTimeMillis()
                if (isPlaying.value) {
                    // The buffering flag is set to true before pausing and to false before
                    // resuming. isPlaying itself is never written here.
                    buffering.value = true
                    player.pause()
                } else {
                    buffering.value = false
                    player.resume()
                }
                true
            }
            else -> false
        }
    }
}

/*
 * Handles key events for a subtitles control: on a KeyDown of Enter or the D-pad center it
 * disables subtitles on the player, sets the shared flag to false and consumes the event.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

internal class ToggleSubtitlesKeyHandler(
    private val player: IjkPlayerManager,
    private val toggleCallback: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
        override fun invoke(event: KeyEvent): Boolean {
            // KeyUp and other event types pass through unconsumed.
            if (event.type != KeyEventType.KeyDown) return false
            return if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
                player.disableSubtitles()
                toggleCallback.value = false
                true
            } else false
        }
    }

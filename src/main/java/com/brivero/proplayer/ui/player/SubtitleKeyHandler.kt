/*
 * Builds a callback for a Compose onKeyEvent modifier. It acts only on key-down, so the key-up of
 * the same press is ignored. Returning true for Enter or center consumes the event, and any other
 * key returns false so it keeps propagating.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Enter or D-pad center turns subtitles off and resets the given state.
internal fun SubtitleKeyHandler(
    manager: IjkPlayerManager,
    screenLocked: MutableState<Boolean>
): (KeyEvent) -> Boolean {
    return { keyEvent ->
        if (keyEvent.type == KeyEventType.KeyDown) {
            when (keyEvent.key) {
                Key.Enter, Key.DirectionCenter -> {
                    manager.disableSubtitles()
                    screenLocked.value = false
                    true
                }

                else -> false
            }
        } else false
    }
}

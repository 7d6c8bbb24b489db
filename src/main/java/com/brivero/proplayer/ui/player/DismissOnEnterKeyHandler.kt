/*
 * Key handler for a dialog: a key-down of Enter or the D-pad centre turns subtitles off through
 * the manager and closes the dialog by clearing the shared open flag.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DismissOnEnterKeyHandler(
    private val manager: ExoPlayerManager,
    private val dialogOpen: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.Enter || event.key == Key.DirectionCenter)) {
            manager.disableSubtitles()
            dialogOpen.value = false
            // Returning true marks the press as handled; key-up events and every other key fall
            // through with false.
            return true
        }
        return false
    }
}

/*
 * Closes the menu when Enter or the D-pad center key is pressed down, and consumes that event.
 * Every other key, and every key-up, returns false so it is left unhandled.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class LiveTvMenuKeyHandler(
    private val menuOpen: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
                menuOpen.value = false
                return true
            }
            // A key-down that is neither Enter nor center leaves the menu open.
            return false
        }
        return false
    }
}

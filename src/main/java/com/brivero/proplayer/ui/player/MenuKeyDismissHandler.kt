/*
 * Key handler that closes a menu by setting its open state to false on an Enter or D-pad center
 * key-down, and consumes only that event.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class MenuKeyDismissHandler(private val menuOpen: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up and every other key return false, so one press closes the menu once and other
        // keys pass through.
        if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter)) {
            menuOpen.value = false
            return true
        }
        return false
    }
}

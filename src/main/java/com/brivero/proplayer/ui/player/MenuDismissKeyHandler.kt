/*
 * Key handler that closes a menu by setting the shared flag to false when Enter or the D-pad
 * center key goes down.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class MenuDismissKeyHandler(
    private val menuOpen: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean {
        // Only KeyDown matches, so the KeyUp of the same key returns false and is not consumed;
        // every other key also returns false.
        return if (p1.type == KeyEventType.KeyDown
            && (p1.key == Key.Enter || p1.key == Key.DirectionCenter)
        ) {
            menuOpen.value = false
            true
        } else {
            false
        }
    }
}

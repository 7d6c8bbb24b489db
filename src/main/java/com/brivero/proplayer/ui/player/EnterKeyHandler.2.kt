/*
 * Generic key handler that runs the supplied callback on a key-down of Enter or the D-pad center;
 * every other event returns false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class EnterKeyHandler(
    private val onEnter: () -> Unit
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.Enter || event.key == Key.DirectionCenter)
        ) {
            onEnter()
            // Returning true marks the event consumed, so it stops propagating.
            return true
        }
        return false
    }
}

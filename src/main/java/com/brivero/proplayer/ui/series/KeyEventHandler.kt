/*
 * Maps key presses to two callbacks. On key-down, Down, Enter or D-pad center run onActivate, and
 * Escape or Back run onDismiss; both return true to consume the event. Key-up events and all other
 * keys return false, so they propagate.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class KeyEventHandler(
    private val onActivate: () -> Unit,
    private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown) {
            when (keyEvent.key) {
                Key.DirectionDown, Key.Enter, Key.DirectionCenter -> {
                    onActivate()
                    return true
                }
                Key.Escape, Key.Back -> {
                    onDismiss()
                    return true
                }
            }
        }
        return false
    }
}

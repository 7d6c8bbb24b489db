/*
 * Runs a callback when Enter or the D-pad center key is pressed, acting as a key-event predicate
 * that reports whether the event was consumed.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class InboxHeaderEnterKeyHandler(
    private val onEnter: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Non-KeyDown events are rejected first, so each press fires onEnter once, and other keys
        // are left unconsumed.
        if (event.type != KeyEventType.KeyDown) return false
        return if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
            onEnter()
            true
        } else {
            false
        }
    }
}

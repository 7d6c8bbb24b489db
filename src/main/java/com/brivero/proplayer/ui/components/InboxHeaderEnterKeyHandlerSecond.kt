/*
 * Calls onEnter on a key-down of Enter or the D-pad center key and reports the event as handled,
 * with logic matching InboxHeaderEnterKeyHandler.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class InboxHeaderEnterKeyHandlerSecond(
    private val onEnter: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Returning false for non-KeyDown events lets KeyUp pass on, so a press triggers onEnter
        // once, and other keys are not consumed either.
        if (event.type != KeyEventType.KeyDown) return false
        return if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
            onEnter()
            true
        } else {
            false
        }
    }
}

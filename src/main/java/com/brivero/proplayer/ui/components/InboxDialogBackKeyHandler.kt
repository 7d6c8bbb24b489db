/*
 * Turns a Back key press into a dismiss callback, acting as a key-event predicate that reports
 * whether the event was consumed.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class InboxDialogBackKeyHandler(
    private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only the KeyDown half triggers onDismiss, so one press dismisses once; KeyUp and other
        // keys return false and pass on.
        if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
            onDismiss()
            return true
        }
        return false
    }
}

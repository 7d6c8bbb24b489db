/*
 * Calls onBack and consumes the event only when the Back key is released; any other key or a key
 * press returns false, leaving the event unconsumed.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ItemDetailBackKeyAction(
    private val onBack: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        if (event.type == KeyEventType.KeyUp && event.key == Key.Back) {
            onBack()
            true
        } else {
            false
        }
}

/*
 * Key handler that, on a KeyDown of Enter or DirectionCenter, calls setControlsVisible with its
 * held state and false and consumes the event; every other event passes through unhandled.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class DismissKeyHandler(private val controlsVisible: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // KeyUp is not matched, so releasing the same key returns false.
        if (event.type == KeyEventType.KeyDown && (event.key == Key.Enter || event.key == Key.DirectionCenter)) {
            setControlsVisible(controlsVisible, false)
            return true
        }
        return false
    }
}

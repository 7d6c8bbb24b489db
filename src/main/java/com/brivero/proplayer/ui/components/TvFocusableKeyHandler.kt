package com.brivero.proplayer.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Enter/DpadCenter key handler for TV focus navigation.
 * Returns true if Enter, DpadCenter or NumPadEnter was pressed down and [onActivate] ran.
 */
internal fun tvFocusableKeyHandler(
        keyEvent: KeyEvent,
        onActivate: () -> Unit
): Boolean {
    // Only KeyDown activates. The matching KeyUp returns false, so one press runs onActivate once,
    // not twice.
    return when (keyEvent.type) {
        KeyEventType.KeyDown -> {
            when (keyEvent.key) {
                Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                    onActivate()
                    true
                }
                else -> false
            }
        }
        else -> false
    }
}

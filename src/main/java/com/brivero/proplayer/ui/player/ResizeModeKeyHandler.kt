/*
 * Handles Enter and the D-pad center key by moving the shared resize mode to its next value. It
 * records the key time and consumes the event. Other keys and key-up events return false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class ResizeModeKeyHandler(
    private val lastKeyTime: MutableLongState,
    private val resizeMode: MutableState<ScreenResizeMode>
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter,
            Key.DirectionCenter -> {
                lastKeyTime.longValue = System.currentTimeMillis()
                // Each press advances exactly one step along the order defined by
                // ScreenResizeMode.next.
                resizeMode.value = resizeMode.value.next()
                true
            }
            else -> false
        }
    }
}

/*
 * Cycles the screen resize mode when the control is confirmed with Enter or D-pad center, first
 * recording the press time in controlsVisible.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeriesPlayerResizeKeyHandler(
    private val controlsVisible: MutableLongState,
    private val resizeMode: MutableState<ScreenResizeMode>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key != Key.Enter && event.key != Key.DirectionCenter) return false
        controlsVisible.longValue = System.currentTimeMillis()
        // ScreenResizeMode.next() decides which mode follows and whether the sequence wraps
        // around.
        resizeMode.value = resizeMode.value.next()
        return true
    }
}

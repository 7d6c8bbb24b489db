/*
 * Seeks the player to the position held in cursorPosition when Enter or D-pad center is pressed.
 * The target is capped at the duration and converted from milliseconds to seconds.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeriesPlayerSeekKeyHandler(
    private val manager: IjkPlayerManager,
    private val controlsVisible: MutableLongState,
    private val cursorPosition: MutableLongState,
    private val duration: MutableLongState
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key != Key.Enter && event.key != Key.DirectionCenter) return false
        controlsVisible.longValue = System.currentTimeMillis()
        // Times are milliseconds, converted to seconds. Example: cursor 125000, duration 120000
        // gives min(125.0, 120.0) = 120.0.
        val target = minOf(cursorPosition.longValue / 1000.0, duration.longValue / 1000.0)
        // seek takes seconds as a Double. Dividing by 1000.0 keeps the fraction, so a cursor of
        // 45500 seeks to 45.5 rather than 45.
        manager.seek(target)
        return true
    }
}

/*
 * Handles key events for the series top bar. Only key-down events count: Back or Escape calls
 * onBack, Down calls onDown, and returning true marks the event as consumed.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeriesTopBarKeyHandler(
    private val onBack: () -> Unit,
    private val onDown: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Ignoring key-up events makes each press fire its callback once and leaves the release
        // unconsumed.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Back, Key.Escape -> { onBack(); true }
            Key.DirectionDown    -> { onDown(); true }
            else                 -> false
        }
    }
}

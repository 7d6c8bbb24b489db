/*
 * Handles key presses on one track row. On key-down, center or Enter selects this row's track, and
 * Escape or Back dismisses the dialog, each consuming the event.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class TrackSelectionItemKeyHandler(
    private val onSelect: (TrackInfo) -> Unit,
    private val info: TrackInfo,
    private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down events act, so a press and its release trigger a single action; other keys
        // return false and keep propagating.
        return if (event.type != KeyEventType.KeyDown) {
            false
        } else when (event.key) {
            Key.DirectionCenter, Key.Enter -> {
                onSelect(info)
                true
            }
            Key.Escape, Key.Back -> {
                onDismiss()
                true
            }
            else -> false
        }
    }
}

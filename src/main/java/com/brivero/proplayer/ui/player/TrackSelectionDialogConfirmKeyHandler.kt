/*
 * Serves as the track dialog's key handler: on a key-down of the D-pad center button or Enter, it
 * runs the confirm callback and reports the event as consumed.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

internal class TrackSelectionDialogConfirmKeyHandler(
    private val onConfirm: () -> Unit
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events return false, so one press confirms once rather than twice.
        return if (event.type != KeyEventType.KeyDown) {
            false
        } else when (event.key) {
            Key.DirectionCenter, Key.Enter -> {
                onConfirm()
                true
            }
            else -> false
        }
    }
}

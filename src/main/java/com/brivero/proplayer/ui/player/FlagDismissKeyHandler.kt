/*
 * Key handler that sets the shared flag to false on a key-down of Enter or the D-pad center and
 * consumes the event; every other event returns false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class FlagDismissKeyHandler(
    private val flagState: MutableState<Boolean>
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.Enter || event.key == Key.DirectionCenter)
        ) {
            // Only ever writes false, so repeated presses leave it false.
            flagState.value = false
            return true
        }
        return false
    }
}

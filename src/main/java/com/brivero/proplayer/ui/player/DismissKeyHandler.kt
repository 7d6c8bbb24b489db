/*
 * Sets a shared boolean state to false when Enter or D-Pad center goes down, and returns true only
 * in that case.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DismissKeyHandler constructor(
    private val dismissState: MutableState<Boolean>
) : Function1<KeyEvent, Boolean> {
    override fun invoke(p1: KeyEvent): Boolean {
        var isHandled = false
        // Only the key-down phase counts, so releasing the same key returns false and leaves the
        // state unchanged.
        val accepts = p1.type == KeyEventType.KeyDown &&
                (p1.key == Key.Enter || p1.key == Key.DirectionCenter)
        if (accepts) {
            dismissState.value = false
            isHandled = true
        }
        return isHandled
    }
}

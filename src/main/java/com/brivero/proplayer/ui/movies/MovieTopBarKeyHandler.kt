/*
 * Key handler for the movie top bar. On key-down, the Down arrow calls onDown, and Escape or Back
 * calls onBack. Either one consumes the event.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class MovieTopBarKeyHandler(
    private val onBack: () -> Unit,
    private val onDown: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down is handled, so one press fires its action once and the matching key-up is
        // not consumed.
        if (event.type == KeyEventType.KeyDown) {
            when (event.key) {
                Key.DirectionDown -> {
                    onDown()
                    return true
                }

                Key.Escape, Key.Back -> {
                    onBack()
                    return true
                }
            }
        }
        // Returning false leaves other keys, and all key-up events, unconsumed.
        return false
    }
}

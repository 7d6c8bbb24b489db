/*
 * Handles key events for the movie screen's top header and acts only on key-down. Down, Enter and
 * D-pad center call onDown; Escape and Back call onBack. Both of these cases return true, which
 * consumes the event, and every other key returns false.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class MovieTopHeaderKeyHandler(
    private val onDown: () -> Unit,
    private val onBack: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean = when {
        // Releases return false, so one press calls onDown or onBack only once.
        keyEvent.type != KeyEventType.KeyDown -> false
        keyEvent.key == Key.DirectionDown ||
            keyEvent.key == Key.Enter ||
            keyEvent.key == Key.DirectionCenter -> {
            onDown()
            true
        }
        keyEvent.key == Key.Escape || keyEvent.key == Key.Back -> {
            onBack()
            true
        }
        else -> false
    }
}

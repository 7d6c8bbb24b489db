/*
 * Handles Enter and the D-pad center key by flipping a favorite flag held only in memory. It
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

class StarToggleKeyHandler(
    private val lastKeyTime: MutableLongState,
    private val isFavorite: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter, Key.DirectionCenter -> {
                lastKeyTime.longValue = System.currentTimeMillis()
                // Unlike PreferencesFavoriteKeyHandler, the new value is not stored anywhere. It
                // lives only in this state object.
                isFavorite.value = !isFavorite.value
                true
            }
            else -> false
        }
    }
}

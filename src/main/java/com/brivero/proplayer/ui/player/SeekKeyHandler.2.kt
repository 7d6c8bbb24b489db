/*
 * Handles confirm keys by seeking the player, capping the jump at 10000 past the last position and
 * recording when the key was pressed.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class SeekKeyHandler(
    private val player: IjkPlayerManager,
    private val lastKeyTime: MutableLongState,
    private val position: MutableLongState,
    private val lastPosition: MutableLongState
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events are ignored so one press triggers one seek.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.Enter,
            Key.DirectionCenter -> {
                lastKeyTime.longValue = System.currentTimeMillis()
                // Example: position 45000 and lastPosition 30000 give min(45.0, 40.0) = 40.0
                // passed to seek.
                val target = minOf(
                    position.longValue / 1000.0,
                    (lastPosition.longValue + 10000) / 1000.0
                )
                player.seek(target)
                true
            }
            else -> false
        }
    }
}

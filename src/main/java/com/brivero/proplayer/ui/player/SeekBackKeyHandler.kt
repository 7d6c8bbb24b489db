/*
 * Seeks playback back ten seconds when Enter or D-pad center is pressed. Before seeking, it stamps
 * the shared lastSeekTimeMs state with the current wall-clock time. Being a (KeyEvent) -> Boolean
 * function, it can be passed straight to a key-event modifier.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Key handler that, on Enter or D-pad center, seeks back 10 seconds from the current position. */
internal class SeekBackKeyHandler(
    private val manager: IjkPlayerManager,
    private val lastSeekTimeMs: MutableLongState,
    private val positionMs: MutableLongState,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            when (event.key) {
                Key.Enter, Key.DirectionCenter -> {
                    // The timestamp is written before the seek call and on every accepted press,
                    // even when the position is already at zero.
                    lastSeekTimeMs.longValue = System.currentTimeMillis()
                    // Converts milliseconds to fractional seconds and clamps at zero: a position
                    // of 25000 gives 15.0, while 4000 gives -6.0, which is clamped to 0.0.
                    val target = maxOf(0.0, (positionMs.longValue - 10000) / 1000.0)
                    manager.seek(target)
                    return true
                }
            }
        }
        // Key-up events and all other keys return false, so they stay unconsumed and can reach
        // other handlers.
        return false
    }
}

/*
 * Cycles the screen resize mode on Enter or D-pad center. It asks the current ScreenResizeMode for
 * next(), stores the result and applies it to the PlayerView held in playerView. Other keys and
 * non-KeyDown events return false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.google.android.exoplayer2.ui.PlayerView

class ResizeModeKeyHandler(
    private val lastKeyTime: MutableLongState,
    private val resizeMode: MutableState<ScreenResizeMode>,
    private val playerView: MutableState<PlayerView?>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter, Key.DirectionCenter -> {
                lastKeyTime.longValue = System.currentTimeMillis()
                val next = resizeMode.value.next()
                // Stored before it is applied, so the next press advances from this mode whatever
                // applyResizeMode does with the view.
                resizeMode.value = next
                applyResizeMode(playerView, next)
                true
            }
            else -> false
        }
    }
}

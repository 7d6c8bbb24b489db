/*
 * Handles Enter or D-pad center as a play/pause toggle driven by overlayShown, not by the player's
 * own state. When that flag is set, it shows the controls and pauses. Otherwise it hides the
 * controls and resumes play. It never writes overlayShown, so repeated presses repeat the same
 * action until that flag changes.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class PlayPauseKeyHandler(
    private val manager: ExoPlayerManager,
    private val lastKeyTime: MutableLongState,
    private val overlayShown: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter, Key.DirectionCenter -> {
                // The press time is stored even though this handler never reads it back.
                lastKeyTime.longValue = System.currentTimeMillis()
                if (overlayShown.value) {
                    controlsVisible.value = true
                    manager.pause()
                } else {
                    controlsVisible.value = false
                    manager.play()
                }
                // Consumed in both branches, so other handlers never see this press.
                true
            }
            else -> false
        }
    }
}

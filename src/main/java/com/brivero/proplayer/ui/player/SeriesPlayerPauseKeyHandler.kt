/*
 * Drives playback from a confirm press according to the current pause flag. When pause is true it
 * sets muted and pauses the player; otherwise it clears muted and resumes. It stamps
 * controlsVisible with the press time and only reads pause, never writing it, so repeated presses
 * take the same branch until pause changes.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeriesPlayerPauseKeyHandler(
    private val manager: IjkPlayerManager,
    private val controlsVisible: MutableLongState,
    private val pause: MutableState<Boolean>,
    private val muted: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key != Key.Enter && event.key != Key.DirectionCenter) return false
        controlsVisible.longValue = System.currentTimeMillis()
        if (pause.value) {
            muted.value = true
            manager.pause()
        } else {
            muted.value = false
            manager.resume()
        }
        return true
    }
}

/*
 * Key-event form of SelectSubtitleTrackAction: on a KeyDown of Enter or DirectionCenter it selects
 * the captured track by id, sets dismissState to false and reports the event as handled.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SelectSubtitleTrackKeyHandler constructor(
    private val manager: IjkPlayerManager,
    private val track: IjkPlayerManager.Track,
    private val dismissState: MutableState<Boolean>
) : Function1<KeyEvent, Boolean> {
    override fun invoke(p1: KeyEvent): Boolean {
        var isHandled = false
        // Both conditions must hold, so a KeyUp of the same key or a KeyDown of any other key
        // leaves the player and the state untouched and returns false.
        val accepts = p1.type == KeyEventType.KeyDown &&
                (p1.key == Key.Enter || p1.key == Key.DirectionCenter)
        if (accepts) {
            manager.setSubtitleTrack(track.id)
            dismissState.value = false
            isHandled = true
        }
        return isHandled
    }
}

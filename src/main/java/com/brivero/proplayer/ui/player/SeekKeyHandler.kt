/*
 * Lets the user scrub a paused video with the D-pad. Left and Right move pendingSeekPosition in
 * 10-second steps, clamped to 0..duration, and mark a seek as pending. Enter or center commits the
 * pending position to playerManager and launches a focus request. Back or Escape restores
 * positionBeforeSeek and cancels. Positions are in milliseconds, and every event arriving while
 * not paused returns false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SeekKeyHandler(
    private val playerManager: IjkPlayerManager,
    private val scope: CoroutineScope,
    private val isPaused: MutableState<Boolean>,
    private val lastKeyPressedTime: MutableLongState,
    private val seekPending: MutableState<Boolean>,
    private val pendingSeekPosition: MutableLongState,
    private val duration: MutableLongState,
    private val focusRequester: FocusRequester,
    private val positionBeforeSeek: MutableLongState
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (!isPaused.value) return false
        if (keyEvent.type == KeyEventType.KeyDown) {
            val currentTime = System.currentTimeMillis()
            lastKeyPressedTime.longValue = currentTime
            when (keyEvent.key) {
                Key.DirectionLeft -> {
                    seekPending.value = true
                    // Example: at 5000 ms, Left gives -5000, which is clamped to 0.
                    pendingSeekPosition.longValue = (pendingSeekPosition.longValue - 10000L).coerceAtLeast(0L)
                    return true
                }
                Key.DirectionRight -> {
                    seekPending.value = true
                    pendingSeekPosition.longValue =
                        (pendingSeekPosition.longValue + 10000L).coerceAtMost(duration.longValue)
                    return true
                }
                Key.Enter, Key.DirectionCenter -> {
                    if (seekPending.value) {
                        // Milliseconds become fractional seconds for seek, for example 75500 ms
                        // becomes 75.5.
                        val seekPositionSeconds = pendingSeekPosition.longValue / 1000.0
                        playerManager.seek(seekPositionSeconds)
                        seekPending.value = false
                    }
                    // The focus request is launched even when no seek was pending.
                    scope.launch { requestFocusSafely(focusRequester) }
                    lastKeyPressedTime.longValue = System.currentTimeMillis()
                    return true
                }
                Key.Back, Key.Escape -> {
                    // With no pending seek, Back falls through to return false, so other handlers
                    // still receive it.
                    if (seekPending.value) {
                        pendingSeekPosition.longValue = positionBeforeSeek.longValue
                        seekPending.value = false
                        return true
                    }
                }
            }
        }
        return false
    }
}

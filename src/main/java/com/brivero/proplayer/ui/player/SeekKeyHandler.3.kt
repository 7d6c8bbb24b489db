/*
 * Drives a scrub-then-confirm seek while seeking mode is on. Left and Right only move
 * positionState in 10000 ms steps and set seekPendingState. The player is not touched until Enter
 * or center converts the position to seconds and calls seek. Back or Escape discards a pending
 * move by copying savedPositionState back; that state is only read here, so it must already hold
 * the position from before the first step. Each KeyDown stamps lastActionTime.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Key handler for seeking in the player.
 * Handles:
 * - DPAD_LEFT/RIGHT: seek backward/forward by 10 seconds
 * - DPAD_CENTER/ENTER: confirm seek
 * - BACK/ESCAPE: cancel a pending seek and restore original position
 */
internal class SeekKeyHandler(
    private val playerManager: IjkPlayerManager,
    private val scope: CoroutineScope,
    private val seekingState: MutableState<Boolean>,
    private val lastActionTime: MutableLongState,
    private val seekPendingState: MutableState<Boolean>,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val focusRequester: FocusRequester,
    private val savedPositionState: MutableLongState
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {

    override fun invoke(keyEvent: androidx.compose.ui.input.key.KeyEvent): Boolean {
        // Outside seeking mode every event is passed on untouched, including Back.
        if (!seekingState.value) return false

        if (keyEvent.type == KeyEventType.KeyDown) {
            val now = System.currentTimeMillis()
            lastActionTime.longValue = now

            return when (keyEvent.key) {
                Key.DirectionLeft -> {
                    seekPendingState.value = true
                    // Clamped at zero: at 4000 ms, a Left press gives max(-6000, 0) = 0.
                    val newPosition = maxOf(positionState.longValue - 10000, 0L)
                    positionState.longValue = newPosition
                    true
                }
                Key.DirectionRight -> {
                    seekPendingState.value = true
                    // Clamped at the duration: at 95000 ms of a 100000 ms stream, Right gives
                    // min(105000, 100000) = 100000.
                    val newPosition = minOf(
                        positionState.longValue + 10000,
                        durationState.longValue
                    )
                    positionState.longValue = newPosition
                    true
                }
                Key.Enter, Key.DirectionCenter -> {
                    // Confirm: apply the pending seek
                    if (seekPendingState.value) {
                        // Position is kept in milliseconds but seek takes seconds as a Double, so
                        // 75500 becomes 75.5.
                        val seekSeconds = positionState.longValue / 1000.0
                        playerManager.seek(seekSeconds)
                        seekPendingState.value = false
                    }
                    // Move focus via the focus requester
                    scope.launch {
                        try {
                            focusRequester.requestFocus()
                        } catch (_: Exception) {}
                    }
                    // Update last action time
                    lastActionTime.longValue = System.currentTimeMillis()
                    true
                }
                // Back is consumed only while a move is pending; with nothing pending it returns
                // false so another handler can act on it.
                Key.Back, Key.Escape -> {
                    // Cancel: Restore original position and exit without seeking
                    if (seekPendingState.value) {
                        positionState.longValue = savedPositionState.longValue
                        seekPendingState.value = false
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }
        // KeyUp and other event types are never consumed, even for the arrow keys.
        return false
    }
}

/*
 * Key handler that restarts playback on demand: on a key-down of Enter or the D-pad center it
 * zeroes the retry counter, clears reconnectPendingState and calls reconnect with the player
 * manager, the resumeFromStart choice and every state it was built with. Other events return
 * false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * The states are held by reference, so reconnect sees their values at the moment of the key press,
 * while resumeFromStart is a plain value fixed at construction.
 */
private class ReconnectKeyHandler(
    private val retryCountState: MutableIntState,
    private val reconnectPendingState: MutableState<Boolean>,
    private val playerManager: IjkPlayerManager,
    private val resumeFromStart: Boolean,
    private val lockedState: MutableState<Boolean>,
    private val sourceUrlState: MutableState<String>,
    private val bufferingState: MutableState<Boolean>,
    private val controlsVisibleState: MutableState<Boolean>,
    private val pinnedState: MutableState<Boolean>,
    private val elapsedState: MutableLongState,
    private val timestampState: MutableLongState,
    private val bufferedMsState: MutableLongState,
    private val contentIdState: MutableState<String>
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.Enter || event.key == Key.DirectionCenter)
        ) {
            // Reset before the call so reconnect starts from a zero count; the same
            // retryCountState is also passed on below.
            retryCountState.intValue = 0
            reconnectPendingState.value = false
            reconnect(
                playerManager = playerManager,
                resumeFromStart = resumeFromStart,
                lockedState = lockedState,
                sourceUrlState = sourceUrlState,
                bufferingState = bufferingState,
                controlsVisibleState = controlsVisibleState,
                pinnedState = pinnedState,
                elapsedState = elapsedState,
                retryCountState = retryCountState,
                timestampState = timestampState,
                bufferedMsState = bufferedMsState,
                contentIdState = contentIdState
            )
            return true
        }
        return false
    }
}

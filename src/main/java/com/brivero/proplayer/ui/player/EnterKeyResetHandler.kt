/*
 * Restarts playback on an Enter or D-Pad center key-down. It zeroes the retry counter, hides the
 * controls and calls reconnectWithResume with every value it holds. The constructor captures
 * autoPlay, position and sourceUrl as fixed values, while the remaining arguments are shared
 * mutable states that reconnectWithResume receives and may update.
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

private class EnterKeyResetHandler(
    private val retryCount: MutableIntState,
    private val controlsVisible: MutableState<Boolean>,
    private val manager: IjkPlayerManager,
    private val autoPlay: Boolean,
    private val position: Long,
    private val sourceUrl: String,
    private val isError: MutableState<Boolean>,
    private val statusText: MutableState<String>,
    private val isReconnecting: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
    private val isLocked: MutableState<Boolean>,
    private val lastPosition: MutableLongState,
    private val resumePosition: MutableLongState
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && (event.key == Key.Enter || event.key == Key.DirectionCenter)) {
            // Resets the count before reconnecting, so reconnectWithResume sees zero retries; it
            // receives this same retryCount object and may change it.
            retryCount.intValue = 0
            controlsVisible.value = false
            reconnectWithResume(manager, autoPlay, position, sourceUrl, isError, statusText, isReconnecting, isDragging, isLocked, lastPosition, retryCount, resumePosition)
            return true
        }
        return false
    }
}

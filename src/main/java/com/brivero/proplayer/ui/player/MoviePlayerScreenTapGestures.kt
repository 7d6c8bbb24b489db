/*
 * Turns each single tap on the player into showing the controls and stamping the tap time in
 * milliseconds, then moves focus to the given requester only when neither settings nor the lock is
 * active.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope

// Only single taps are handled; double tap, long press and press use the defaults.
suspend fun PointerInputScope.PlayerGestures1(
    focusRequester: FocusRequester,
    showControls: MutableState<Boolean>,
    showSettings: MutableState<Boolean>,
    isLocked: MutableState<Boolean>,
    lastTapTime: MutableLongState
) {
    // Keeps suspending while the pointer input is active, handling one tap per gesture.
    detectTapGestures(
        onTap = {
            showControls.value = true
            lastTapTime.longValue = System.currentTimeMillis()
            if (!showSettings.value && !isLocked.value) {
                // Catching here means a focus failure cannot end the gesture loop.
                try { focusRequester.requestFocus() } catch (e: Exception) {}
            }
        }
    )
}

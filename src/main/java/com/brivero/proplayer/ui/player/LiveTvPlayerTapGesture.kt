/*
 * Turns taps on a pointer-input area into player UI state changes. Each tap takes focus, shows the
 * controls and the overlay, flips the fullscreen flag and stores the tap time in epoch
 * milliseconds. invoke needs a PointerInputScope, so it must run from a pointer-input block.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope

class LiveTvPlayerTapGesture(
    private val requester: FocusRequester,
    private val controlsVisible: MutableState<Boolean>,
    private val overlayShown: MutableState<Boolean>,
    private val isFullscreen: MutableState<Boolean>,
    private val lastTapTime: MutableLongState
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // detectTapGestures suspends and keeps handling taps until its coroutine is cancelled, so
        // invoke does not return during normal use. Two taps flip fullscreen on and then off
        // again.
        scope.detectTapGestures(
            onTap = { _ ->
                requester.requestFocus()
                controlsVisible.value = true
                overlayShown.value = true
                isFullscreen.value = !isFullscreen.value
                lastTapTime.longValue = System.currentTimeMillis()
            }
        )
    }
}

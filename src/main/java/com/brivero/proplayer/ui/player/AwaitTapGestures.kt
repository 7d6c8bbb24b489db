/*
 * Suspends inside a pointer input block and passes every tap to a TapActionHandler built over the
 * focus requester and the shared player states.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.awaitTapGestures(
    focusRequester: FocusRequester,
    controlsVisibleState: MutableState<Boolean>,
    lockedState: MutableState<Boolean>,
    pinnedState: MutableState<Boolean>,
    timestampState: MutableLongState
) {
    // detectTapGestures keeps looping over gestures, so this call suspends until the pointer input
    // is cancelled.
    detectTapGestures(
        onTap = TapActionHandler(
            target = focusRequester,
            showControls = controlsVisibleState,
            controlsLocked = lockedState,
            showPanel = pinnedState,
            lastInteraction = timestampState,
            kind = 2
        )
    )
}

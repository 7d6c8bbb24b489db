package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Waits briefly, then moves focus; failures are ignored.
suspend fun DpadFocus2(focusRequester: FocusRequester) {
    // Cancellation during this delay propagates, because only requestFocus is inside the try.
    delay(50L)
    // A requester not yet attached to a focus target throws; this is ignored.
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
    }
}

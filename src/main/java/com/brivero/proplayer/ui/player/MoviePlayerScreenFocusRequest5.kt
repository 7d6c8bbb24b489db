package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Waits for the layout to settle, then moves focus; failures are ignored.
suspend fun DpadFocus5(focusRequester: FocusRequester) {
    // If the calling coroutine is cancelled during this wait, focus is never requested.
    delay(150L)
    // requestFocus throws when no focus target is attached yet; that error is swallowed.
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
    }
}

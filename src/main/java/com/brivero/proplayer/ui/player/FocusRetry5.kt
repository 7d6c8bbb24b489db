package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Request focus after a short delay, ignoring failures
private suspend fun focusRetry5(focusRequester: FocusRequester) {
    // If cancelled during this 150 ms wait, focus is never requested.
    delay(150)
    try { focusRequester.requestFocus() } catch (e: Exception) {}
}

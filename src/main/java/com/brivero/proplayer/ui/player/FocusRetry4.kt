package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Request focus after a short delay, ignoring failures
private suspend fun focusRetry4(focusRequester: FocusRequester) {
    // If cancelled during this 50 ms wait, focus is never requested.
    delay(50)
    try { focusRequester.requestFocus() } catch (e: Exception) {}
}

package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Helper to request focus with delay.
 */
private suspend fun requestFocusAfterDelay(focusRequester: FocusRequester) {
    // The wait gives the target time to attach; an unattached requester throws.
    delay(150)
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
        // Ignore if focus request fails
    }
}

package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester

/**
 * Same as requestFocusSafely: any exception from requestFocus is swallowed.
 */
internal fun requestFocusTask(focusRequester: FocusRequester) {
    try {
        focusRequester.requestFocus()
    } catch (_: Exception) {
        // Failures to request focus are ignored
    }
}

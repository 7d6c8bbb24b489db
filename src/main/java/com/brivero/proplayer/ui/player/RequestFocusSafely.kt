package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester

/**
 * Any exception from requestFocus is swallowed, so callers never see it.
 */
internal fun requestFocusSafely(focusRequester: FocusRequester) {
    try {
        focusRequester.requestFocus()
    } catch (_: Exception) {
        // Failures to request focus are ignored
    }
}

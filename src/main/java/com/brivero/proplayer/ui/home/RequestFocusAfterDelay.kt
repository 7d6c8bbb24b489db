package com.brivero.proplayer.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Requests focus after a short delay if the exit dialog is still shown.
 */
internal suspend fun requestFocusAfterDelay(
    focusRequester: FocusRequester,
    showExitDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    delay(100)
    try {
        // Rechecked after the wait so a dialog closed meanwhile never gets focus; any exception is
        // swallowed.
        if (showExitDialog.value) {
            focusRequester.requestFocus()
        }
    } catch (_: Exception) {}
}

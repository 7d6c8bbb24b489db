/*
 * Requests focus via a FocusRequester, silently swallowing any exception the request throws.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester

internal class RequestFocusAction(
    private val focusRequester: FocusRequester
) {
    fun run() {
        try {
            focusRequester.requestFocus()
        } catch (_: Exception) { }
    }
}

/*
 * Waits 100 ms, then asks the wrapped FocusRequester for focus, ignoring any exception it throws.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

class FocusRequestDelay(private val focusRequesterAlias: FocusRequester) {
    suspend operator fun invoke() {
        kotlinx.coroutines.delay(100)
        try { focusRequesterAlias.requestFocus() } catch (_: Exception) {}
    }
}

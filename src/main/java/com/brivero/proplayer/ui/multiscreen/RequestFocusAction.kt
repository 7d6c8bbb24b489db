/*
 * Requests focus on the wrapped requester, dropping any exception so a failed request does
 * nothing.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.compose.ui.focus.FocusRequester

internal class RequestFocusAction(
    val channelSearchFocus: FocusRequester
) : () -> Unit {
    override fun invoke() {
        try {
            channelSearchFocus.requestFocus()
        } catch (e: Exception) { }
    }
}

/*
 * Behaves as RequestFocusAction: requests focus on the wrapped requester and drops any exception
 * thrown.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.compose.ui.focus.FocusRequester

internal class RequestFocusAltAction(
    val channelSearchFocus: FocusRequester
) : () -> Unit {
    override fun invoke() {
        try {
            channelSearchFocus.requestFocus()
        } catch (e: Exception) { }
    }
}

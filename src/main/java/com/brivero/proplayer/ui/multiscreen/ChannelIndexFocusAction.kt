/*
 * Handles moving up from a channel row: only the row at index 0 moves focus, trying the
 * all-category requester first and the search requester if that throws.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.compose.ui.focus.FocusRequester

internal class ChannelIndexFocusAction(
    val index: Int,
    val categoryAllFocus: FocusRequester,
    val channelSearchFocus: FocusRequester
) : () -> Unit {
    override fun invoke() {
        if (index == 0) {
            try {
                categoryAllFocus.requestFocus()
            } catch (e: Exception) {
                try {
                    channelSearchFocus.requestFocus()
                } catch (e1: Exception) { }
            }
        }
    }
}

package com.brivero.proplayer.ui.movies

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun FocusRequester.requestFocusAfterDelay() {
    delay(100)
    // requestFocus throws if the requester is not attached yet, so any failure is ignored.
    try {
        requestFocus()
    } catch (_: Exception) { }
}

/**
 * Moves the focus one step down; Java callers reach FocusDirection.Down through this.
 */
fun moveFocusDown(focusManager: FocusManager): Boolean = focusManager.moveFocus(FocusDirection.Down)

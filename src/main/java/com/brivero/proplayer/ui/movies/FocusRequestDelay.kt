package com.brivero.proplayer.ui.movies

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun FocusRequester.requestFocusAfterDelay() {
    delay(100)
    // requestFocus throws if the requester is not attached yet, so any failure is ignored.
    try {
        requestFocus()
    } catch (_: Exception) { }
}

/*
 * Asks the channel list for focus after a 100 ms pause, only while in front with a request
 * pending, and ignores any exception.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun requestFocusAfterDelay(
    isFront:       Boolean,
    listFocus:     FocusRequester,
    focusPending:  MutableState<Boolean>
) {
    if (!isFront || !focusPending.value) return
    delay(100)
    try { listFocus.requestFocus() } catch (_: Exception) {}
}

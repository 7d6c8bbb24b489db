/*
 * After a 50 ms pause, focuses liveFocusRequester when type is "live" and otherFocusRequester
 * otherwise.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestTypedFocusRetry50Ms(type: String, liveFocusRequester: FocusRequester, otherFocusRequester: FocusRequester) {
    delay(50)
    // Exceptions from requestFocus are discarded, so the caller never sees a failure.
    try { if (type == "live") liveFocusRequester.requestFocus() else otherFocusRequester.requestFocus() } catch (_: Exception) {}
}

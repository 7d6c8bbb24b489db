/*
 * Requests focus after a 200 ms pause, only when unlocked and active.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

suspend fun requestFocusWhenReady(focusRequester: FocusRequester, isLocked: MutableState<Boolean>, isActive: MutableState<Boolean>) {
    if (!isLocked.value && isActive.value) {
        kotlinx.coroutines.delay(200)
        // requestFocus throws if the requester is not attached, so that case is swallowed.
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            // Failures to request focus are ignored
        }
    }
}

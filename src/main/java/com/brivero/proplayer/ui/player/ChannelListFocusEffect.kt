/*
 * Waits 300 ms, then asks the given FocusRequester for focus. Any exception from that request is
 * logged rather than rethrown.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester

import com.brivero.proplayer.data.security.SecureLogger

import kotlinx.coroutines.delay

class ChannelListFocusEffect(
    private val requester: FocusRequester
) {
    suspend operator fun invoke() {
        // The wait sits outside the try, so a cancelled coroutine ends here and focus is never
        // requested.
        delay(300)
        try {
            requester.requestFocus()
        } catch (e: Exception) {
            SecureLogger.e("PlayerScreen", "Failed to request focus for channel list", e)
        }
    }
}

/*
 * For live streams, sends a HEAD probe to the stream URL every 30 seconds while the player is
 * loading without buffering or an error, provided the stored credentials are non-empty.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.repository.ContentRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun monitorStreamHealth(
    streamType: String,
    contentRepository: ContentRepository,
    isLoading: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    showError: MutableState<Boolean>,
    streamUrl: MutableState<String>
) {
    // Non-live streams return at once; for live ones the loop runs until the calling coroutine is
    // cancelled.
    if (streamType != "live") return

    while (true) {
        delay(30000)
        if (isLoading.value && !isBuffering.value && !showError.value) {
            try {
                val (username, password) = contentRepository.getCredentials()
                if (username.isNotEmpty() && password.isNotEmpty()) {
                    // The probe's status code is not used
                    withContext(Dispatchers.IO) {
                        // probeHead blocks on the network, so it runs on the IO dispatcher.
                        probeHead(streamUrl)
                    }
                }
            } catch (e: Exception) {
                // Failed probes are ignored; the next cycle tries again
            }
        }
    }
}

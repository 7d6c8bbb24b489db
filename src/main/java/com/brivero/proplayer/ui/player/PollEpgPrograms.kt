/*
 * Refreshes the current and next EPG entries for a live channel once a minute until the calling
 * coroutine is cancelled. channelIndex is read on each pass, so a channel switch takes effect on
 * the next tick.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.model.EpgListing

import kotlinx.coroutines.delay

suspend fun pollEpgPrograms(contentType: String, repository: com.brivero.proplayer.data.repository.ContentRepository, channelIndex: androidx.compose.runtime.MutableIntState, currentProgram: androidx.compose.runtime.MutableState<EpgListing?>, nextProgram: androidx.compose.runtime.MutableState<EpgListing?>) {
        if (contentType != "live" || channelIndex.intValue <= 0) return
        while (true) {
            // The wait comes before the fetch, so the first refresh happens a minute after start.
            delay(60_000L)
            try {
                currentProgram.value = repository.getCurrentProgram(channelIndex.intValue)
                nextProgram.value = repository.getNextProgram(channelIndex.intValue)
            } catch (_: Exception) {
                // A failed refresh is retried on the next poll
            }
        }
    }

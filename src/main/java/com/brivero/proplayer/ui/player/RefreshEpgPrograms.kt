/*
 * Loads the current and next EPG entries for a live channel on demand, and skips the fetch if the
 * same channel was loaded within the last 30 seconds. lastIndex and lastTime form that cache stamp
 * and change only after both fetches succeed.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.model.EpgListing

suspend fun refreshEpgPrograms(contentType: String, repository: com.brivero.proplayer.data.repository.ContentRepository, channelIndex: androidx.compose.runtime.MutableIntState, lastIndex: androidx.compose.runtime.MutableIntState, lastTime: androidx.compose.runtime.MutableLongState, isLoading: androidx.compose.runtime.MutableState<Boolean>, currentProgram: androidx.compose.runtime.MutableState<EpgListing?>, nextProgram: androidx.compose.runtime.MutableState<EpgListing?>) {
        if (contentType != "live" || channelIndex.intValue <= 0) return
        val nowMs = System.currentTimeMillis()
        // Example: channel 5 is fetched at t=0. A call at t=25,000 ms is skipped, while a call at
        // t=31,000 ms or a call for another channel fetches again.
        val alreadyFresh = channelIndex.intValue == lastIndex.intValue && (nowMs - lastTime.longValue <= 30_000L)
        if (alreadyFresh) return
        isLoading.value = true
        try {
            currentProgram.value = repository.getCurrentProgram(channelIndex.intValue)
            nextProgram.value = repository.getNextProgram(channelIndex.intValue)
            lastTime.longValue = nowMs
            lastIndex.intValue = channelIndex.intValue
        } catch (_: Exception) {
            // On failure both entries are cleared and the cache stamp is left as it was, so the
            // next call tries again.
            currentProgram.value = null
            nextProgram.value = null
        }
        isLoading.value = false
    }

/*
 * Fetches cloud-stored progress for non-live content and raises resumePosition when the cloud
 * value is further along. isLoading is shown while the fetch runs. An empty id, a live type or
 * disabled sync skips the fetch and leaves isLoading untouched.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sync cloud resume position for VOD content
 */
internal suspend fun syncCloudResume(
    streamId: String,
    streamType: String,
    preferences: AppPreferences,
    cloudSyncService: CloudSyncService,
    contentId: String,
    currentResumePosition: Long,
    isLoading: MutableState<Boolean>,
    resumePosition: MutableLongState
) {
    // Only the exact type "live" is excluded; any other type string goes on to the fetch.
    if (streamId.isEmpty() || streamType == "live" || !preferences.isCloudSyncEnabled) return

    isLoading.value = true
    try {
        val progress = cloudSyncService.getContentProgress(contentId, streamId)
        try {
            if (progress != null && progress.position > 0) {
                // The comparison uses the passed-in position, not resumePosition's current value.
                // A cloud value of 120000 against 90000 wins, while 80000 is ignored.
                if (progress.position > currentResumePosition) {
                    resumePosition.longValue = progress.position
                }
            }
        } finally {
            // This clears loading even if applying the result throws; the outer catch then clears
            // it again.
            isLoading.value = false
        }
    } catch (e: Exception) {
        // A failed fetch clears loading and leaves resumePosition unchanged; a cancellation goes
        // on to the caller.
        isLoading.value = false
        if (e is CancellationException) throw e
    }
}

/*
 * Fetches cloud-synced progress for on-demand content and raises the initial resume position when
 * the cloud copy is further along, holding a loading flag while the fetch runs.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlin.coroutines.cancellation.CancellationException

suspend fun resumeFromCloudProgress(
    contentId: String,
    streamType: String,
    appPreferences: AppPreferences,
    cloudSyncService: CloudSyncService,
    activeProfileId: String,
    resumePosition: Long,
    isCloudProgressLoading: MutableState<Boolean>,
    initialResumePosition: MutableLongState
) {
    if (contentId.isEmpty() || streamType == "live" || !appPreferences.isCloudSyncEnabled) return

    isCloudProgressLoading.value = true

    try {
        val result = cloudSyncService.getContentProgress(activeProfileId, contentId)

        try {
            result?.let { progress ->
                if (progress.position > 0) {
                    // The position only moves forward. A local 30000 with a cloud value of 45000
                    // starts at 45000, while a cloud value of 20000 changes nothing.
                    if (progress.position > resumePosition) {
                        initialResumePosition.longValue = progress.position
                    }
                }
            }
        } finally {
            isCloudProgressLoading.value = false
        }
    } catch (e: Exception) {
        isCloudProgressLoading.value = false
        // Loading is cleared on any failure. Cancellation is rethrown so the coroutine still
        // stops; other errors are dropped.
        if (e is CancellationException) throw e
    }
}

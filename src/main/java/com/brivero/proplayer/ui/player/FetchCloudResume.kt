package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetches the resume position from cloud sync and keeps it when it is
 * further along than the local resume position.
 */
suspend fun fetchCloudResume(
    seriesId: String,
    preferences: AppPreferences,
    service: CloudSyncService,
    contentId: String,
    resumePosition: Long,
    resumedState: MutableState<Boolean>,
    cloudResumeState: MutableLongState
) {
    // For non-series content or with sync off, neither state is touched.
    if (seriesId.isNotEmpty() && preferences.isCloudSyncEnabled) {
        resumedState.value = true
        try {
            val cloudProgress = service.getContentProgress(contentId, seriesId)
            // Kept only when strictly ahead of the local position, e.g. cloud 90000 over local
            // 60000. A null or zero result is ignored.
            if (cloudProgress != null && cloudProgress.position > 0L && cloudProgress.position > resumePosition) {
                cloudResumeState.longValue = cloudProgress.position
            }
        } catch (e: CancellationException) {
            resumedState.value = false
            throw e
        } catch (_: Exception) {
            // Ignore cloud fetch errors.
        }
        // Cleared after success and after a caught failure alike.
        resumedState.value = false
    }
}

/*
 * Passes one watch-progress entry for a profile and content item to CloudSyncService.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.sync.CloudSyncService

private suspend fun uploadWatchProgressSecond(
    cloudSync: CloudSyncService,
    profileId: String,
    contentType: String,
    contentId: String,
    position: Long,
    duration: Long,
    progressState: MutableState<String>,
) {
    // The state is read when the call runs, so the upload carries whatever percent string it holds
    // then.
    val currentPercent = progressState.value
    cloudSync.uploadProgress(profileId, contentType, contentId, currentPercent, position = position, duration = duration)
}

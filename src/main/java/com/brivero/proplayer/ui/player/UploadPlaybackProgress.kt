package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.sync.CloudSyncService

internal suspend fun uploadPlaybackProgress(
    service: CloudSyncService,
    userId: String,
    itemId: String,
    contentType: String,
    position: Long,
    duration: Long,
    titleState: MutableState<String>
) {
    // Every failure is dropped without retry. The next 10 s save cycle sends a newer position. The
    // title is read when the upload runs.
    try {
        service.uploadProgress(
            user_id = userId,
            content_id = itemId,
            content_type = contentType,
            title = titleState.value,
            position_ms = position,
            duration_ms = duration
        )
    } catch (e: Exception) {
        // Upload failures are ignored
    }
}

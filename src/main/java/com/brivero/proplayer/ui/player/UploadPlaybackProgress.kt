/*
 * Sends one position and duration report for an item to the cloud sync service, using the title
 * state's current value as the content name. Any Exception is caught, so a failed upload never
 * reaches the calling save loops.
 */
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
    try {
        // The caller's userId goes in as the username.
        service.uploadProgress(
            username = userId,
            contentId = itemId,
            contentType = contentType,
            contentName = titleState.value,
            position = position,
            duration = duration
        )
    } catch (e: Exception) {
        // Upload failures are ignored
    }
}

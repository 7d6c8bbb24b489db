/*
 * Forwards one playback progress snapshot to CloudSyncService, sending streamType as the category.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.sync.CloudSyncService

/**
 * Upload playback progress to cloud
 */
internal suspend fun uploadPlaybackProgress(
    cloudSyncService: CloudSyncService,
    contentId: String,
    streamId: String,
    streamType: String,
    title: String,
    position: Long,
    duration: Long,
    containerExtension: String
) {
    // Only the container extension is passed through sanitizeExtension; all other values go
    // unchanged.
    cloudSyncService.uploadProgress(
        contentId = contentId,
        streamId = streamId,
        category = streamType,
        title = title,
        position = position,
        duration = duration,
        containerExtension = sanitizeExtension(containerExtension)
    )
}

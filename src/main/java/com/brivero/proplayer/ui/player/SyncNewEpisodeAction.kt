/*
 * Uploads a progress record of media type series with zero position and zero duration for a newly
 * started episode to the cloud sync service. Any exception during the upload is caught and logged,
 * so run never throws to its caller.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.sync.CloudSyncService

internal class SyncNewEpisodeAction(
    private val service: CloudSyncService,
    private val userId: String,
    private val deviceId: String,
    private val episode: EpisodeInfo
) {
    suspend fun run() {
        try {
            // The container extension comes from the episode when non-empty, otherwise from
            // sanitizeExtension applied to the episode's stream URL.
            service.uploadProgress(
                userId, deviceId, "series",
                episode.seriesName, episode.poster,
                0L, 0L,
                episode.seasonNumber,
                episode.episodeNumber,
                episode.episodeId,
                episode.episodeTitle,
                episode.containerExtension.takeIf { it.isNotEmpty() }
                    ?: sanitizeExtension(
                        episode.streamUrl
                    )
            )
        } catch (e: Exception) {
            SecureLogger.e("PlayerScreen", "Failed to sync new episode: ${e.message}")
        }
    }
}

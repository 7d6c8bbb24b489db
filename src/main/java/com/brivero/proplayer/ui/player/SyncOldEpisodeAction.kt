/*
 * Uploads the playback position and duration of the item being left to the cloud sync service,
 * catching and logging any failure. The episode may be null, in which case the title comes from
 * the current title state and the other episode fields default to empty strings or zero.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.sync.CloudSyncService

internal class SyncOldEpisodeAction(
    private val service: CloudSyncService,
    private val userId: String,
    private val deviceId: String,
    private val mediaType: String,
    private val episode: EpisodeInfo?,
    private val positionMs: Long,
    private val durationMs: Long,
    private val streamUrl: String,
    private val currentTitle: MutableState<String>
) {
    suspend fun run() {
        try {
            // The title state is read when run executes, not at construction, so a title changed
            // in between is what gets uploaded.
            val seriesName = episode?.seriesName ?: currentTitle.value
            val seriesPosterUrl = episode?.poster ?: ""
            val seasonNumber = episode?.seasonNumber ?: 0
            val episodeNumber = episode?.episodeNumber ?: 0
            val episodeId = episode?.episodeId ?: ""
            val episodeFullTitle = episode?.episodeTitle ?: ""
            // An empty or missing episode extension falls back to sanitizeExtension of streamUrl,
            // so a null episode always takes the fallback.
            val containerExtension = episode?.containerExtension?.takeIf { it.isNotEmpty() }
                ?: sanitizeExtension(streamUrl)
                
            // mediaType is passed through as given, unlike the new-episode upload, which fixes it
            // to series.
            service.uploadProgress(
                userId, deviceId, mediaType,
                seriesName, seriesPosterUrl,
                positionMs, durationMs,
                seasonNumber, episodeNumber, episodeId,
                episodeFullTitle, containerExtension
            )
        } catch (e: Exception) {
            SecureLogger.e("PlayerScreen", "Failed to sync old episode: ${e.message}")
        }
    }
}

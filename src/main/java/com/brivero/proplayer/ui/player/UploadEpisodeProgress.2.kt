package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.sync.CloudSyncService

internal suspend fun uploadEpisodeProgress(
    cloudSyncService: CloudSyncService,
    username: String,
    contentType: String,
    playerEp: EpisodeInfo?,
    positionMs: Long,
    durationMs: Long,
    contentIdState: MutableState<String>,
    seriesNameState: MutableState<String>,
    containerExtensionState: MutableState<String>
) {
    // Uses the same field mapping as the pause save, but does no position threshold or
    // cloud-sync-enabled check. Any exception propagates to the caller. An empty episode extension
    // falls back to the sanitized state value.
    cloudSyncService.uploadProgress(
        username = username,
        contentId = contentIdState.value,
        contentType = contentType,
        contentName = playerEp?.seriesName ?: seriesNameState.value,
        contentPoster = playerEp?.poster ?: "",
        position = positionMs,
        duration = durationMs,
        seasonNumber = playerEp?.seasonNumber ?: 0,
        episodeNumber = playerEp?.episodeNumber ?: 0,
        episodeId = playerEp?.episodeId ?: "",
        episodeTitle = playerEp?.episodeTitle ?: "",
        containerExtension = playerEp?.containerExtension?.ifEmpty { null }
            ?: sanitizeExtension(containerExtensionState.value)
    )
}

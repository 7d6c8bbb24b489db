/*
 * Both overloads send one progress record through CloudSyncService.uploadProgress and differ only
 * in where the identifiers and fallbacks come from. Fields missing from the EpisodeInfo become the
 * fallback series name, empty strings or zero season and episode numbers. The container extension
 * comes from the info when it is non-empty; otherwise sanitizeExtension derives it from the
 * fallback source. The second overload reads the content id, series name and extension source from
 * Compose state at the moment of the call.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.sync.CloudSyncService
import androidx.compose.runtime.MutableState

/**
 * Uploads the current episode position to cloud sync. Falls back to the given
 * values when the episode info is missing or lacks a field.
 */
suspend fun uploadEpisodeProgress(
    service: CloudSyncService,
    userId: String,
    streamId: String,
    info: EpisodeInfo?,
    position: Long,
    duration: Long,
    episodeKey: String,
    seriesNameFallback: String,
    containerFallback: String
) {
    // Arguments are positional, so their order must match the parameter order of uploadProgress.
    service.uploadProgress(
        userId,
        episodeKey,
        streamId,
        info?.seriesName ?: seriesNameFallback,
        info?.poster.orEmpty(),
        position,
        duration,
        info?.seasonNumber ?: 0,
        info?.episodeNumber ?: 0,
        info?.episodeId.orEmpty(),
        info?.episodeTitle.orEmpty(),
        info?.containerExtension?.takeIf { it.isNotEmpty() }
            ?: sanitizeExtension(containerFallback)
    )
}

/**
 * The container extension of a stream URL or file name, e.g. ".../42.mkv?token=1" gives "mkv";
 * "mp4" when there is none.
 */
internal fun sanitizeExtension(source: String): String {
    val extension = source.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
    // "MKV" becomes "mkv"; stray symbols are dropped, and an empty result falls back to "mp4".
    return extension.lowercase().filter { it.isLetterOrDigit() }.ifEmpty { "mp4" }
}

/**
 * Same upload as above, but the values come from Compose state, so the current contentIdState
 * value is the key used.
 */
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

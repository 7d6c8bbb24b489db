/*
 * Saves the playback position once playback has stopped, first to local preferences and then, when
 * cloud sync is on, as an upload that prefers the playlist manager's current episode details over
 * the passed-in state.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.sync.CloudSyncService

internal suspend fun savePositionOnPause(
    preferences: AppPreferences,
    cloudSyncService: CloudSyncService,
    username: String,
    contentType: String,
    isPlayingState: MutableState<Boolean>,
    contentIdState: MutableState<String>,
    positionState: MutableLongState,
    durationState: MutableLongState,
    seriesNameState: MutableState<String>,
    containerExtensionState: MutableState<String>
) {
    if (!isPlayingState.value && contentIdState.value.isNotEmpty()) {
        val positionMs = positionState.longValue
        val durationMs = durationState.longValue
        // Positions of 5 seconds or less and zero durations are not saved, so 4,000 ms into a
        // 1,200,000 ms episode is skipped.
        if (positionMs > 5000 && durationMs > 0) {
            preferences.savePlaybackPosition(contentIdState.value, positionMs, durationMs)
            SecureLogger.d("SeriesPlayerScreen",
                "Position saved on PAUSE: ${contentIdState.value} @ ${positionMs} / ${durationMs}")

            if (preferences.isCloudSyncEnabled) {
                // A null episode falls back to the state's series name and extension, and to zeros
                // or empty strings elsewhere.
                val playerEp = EpisodePlaylistManager.getCurrentEpisode()
                // Upload exceptions are swallowed, so the local save stands.
                try {
                    cloudSyncService.uploadProgress(
                        username, contentIdState.value, contentType,
                        playerEp?.seriesName ?: seriesNameState.value,
                        playerEp?.poster ?: "",
                        positionMs, durationMs,
                        playerEp?.seasonNumber ?: 0,
                        playerEp?.episodeNumber ?: 0,
                        playerEp?.episodeId ?: "",
                        playerEp?.episodeTitle ?: "",
                        playerEp?.containerExtension?.ifEmpty { null } ?:
                            sanitizeExtension(containerExtensionState.value)
                    )
                } catch (e: Exception) {}
            }
        }
    }
}

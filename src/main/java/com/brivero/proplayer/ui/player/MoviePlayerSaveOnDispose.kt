/*
 * Saves playback progress and cleans up the player when a player composable leaves composition. It
 * reads the last position and duration from the Compose long states and stores them in preferences
 * under the media id. When cloud sync is enabled, it also uploads the same pair from a coroutine.
 * It then detaches every player callback and releases the manager only when no shared player was
 * supplied, so a shared instance stays alive for its owner.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Persists the playback position, optionally syncs it to the cloud,
 * and clears the player listeners on dispose.
 */
internal class MoviePlayerSaveOnDispose(
    private val mediaId: String,
    private val preferences: AppPreferences,
    private val playerManager: IjkPlayerManager,
    private val sharedPlayer: IjkPlayerManager?,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val cloudSyncService: CloudSyncService,
    private val seriesName: String,
    private val episodeTitle: String,
    private val imageUrl: String,
    private val userId: String
) : DisposableEffectResult {

    override fun dispose() {
        // An empty media id skips saving and uploading, but the callback cleanup below still runs.
        if (mediaId.isNotEmpty()) {
            // Both values are copied into locals, so the launched coroutine uploads the numbers
            // read at dispose time rather than any later state.
            val position = positionState.longValue
            val duration = durationState.longValue
            // Nothing is saved unless both are positive; for example, position 0 with duration
            // 5400000 leaves the stored position unchanged.
            if (position > 0 && duration > 0) {
                preferences.savePlaybackPosition(mediaId, position, duration)

                // Sync playback position to the cloud
                if (preferences.isCloudSyncEnabled) {
                    kotlinx.coroutines.GlobalScope.launch {
                        cloudSyncService.uploadProgress(
                            contentType = episodeTitle,
                            contentName = seriesName,
                            contentId = mediaId,
                            username = userId,
                            contentPoster = imageUrl,
                            position = position,
                            duration = duration
                        )
                    }
                }
            }
        }
        // Clear listeners; release only if there is no shared player
        playerManager.onStateChanged = null
        playerManager.onProgress = null
        playerManager.onDuration = null
        playerManager.onError = null
        playerManager.onCompletion = null
        playerManager.onVideoIncompatible = null
        playerManager.onRenderedFirstFrame = null
        playerManager.onSubtitleText = null
        if (sharedPlayer == null) playerManager.release()
    }
}

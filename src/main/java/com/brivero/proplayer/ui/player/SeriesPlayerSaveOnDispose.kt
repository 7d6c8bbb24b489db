/*
 * Runs when a series player effect is disposed. It stores the last position, optionally uploads
 * it, then removes every player callback. It releases the player only when this screen created it.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Saves the playback position on dispose, syncs it when cloud sync is enabled and detaches the player callbacks. */
class SeriesPlayerSaveOnDispose(
    private val preferences: AppPreferences,
    private val manager: IjkPlayerManager,
    private val externalManager: IjkPlayerManager?,
    private val seriesIdState: MutableState<String>,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val syncService: CloudSyncService,
    private val seriesTitle: String,
    private val seriesKey: String,
    private val episodeState: MutableState<*>,
    private val syncState: MutableState<*>,
) : DisposableEffectResult {
    override fun dispose() {
        val seriesId = seriesIdState.value
        // An empty series id skips saving and uploading, but the callbacks below are still
        // cleared.
        if (seriesId.isNotEmpty()) {
            val pos = positionState.longValue
            val dur = durationState.longValue
            // Both values must be positive, so a player that never reported progress or duration,
            // for example pos 0 or dur 0, saves nothing.
            if (pos > 0 && dur > 0) {
                preferences.savePlaybackPosition(seriesIdState.value, pos, dur)
                SecureLogger.d("SeriesPlayerScreen", "Saved on dispose: ${seriesIdState.value} @ $pos/$dur")

                if (preferences.isCloudSyncEnabled) {
                    // The episode is read now, before the coroutine starts, and pos and dur are
                    // already local copies.
                    val episode = EpisodePlaylistManager.getCurrentEpisode()
                    // GlobalScope is not tied to the composition, so the upload can finish after
                    // the screen is gone.
                    GlobalScope.launch {
                        uploadEpisodeProgress(syncService, seriesTitle, seriesKey, episode, pos, dur, seriesIdState.value, seriesKey, "")
                    }
                }
            }
        }

        // Clearing the callbacks stops the manager from writing into state that belongs to the
        // disposed screen.
        manager.onStateChanged = null
        manager.onProgress = null
        manager.onDuration = null
        manager.onError = null
        manager.onVideoIncompatible = null
        manager.onRenderedFirstFrame = null
        manager.onSubtitleText = null

        // A null externalManager means manager was created for this screen, so it is released
        // here; a manager passed in from outside is left for its owner to release.
        if (externalManager == null) {
            manager.release()
        }
    }
}

/*
 * Runs the background loops that save playback progress while something plays: one keyed by a
 * direct-play URL, one keyed by a series id held in shared state. Each pass saves the current
 * position to preferences at most every 10 s. When cloud sync is enabled, it also launches an
 * upload on the given scope at most every 30 s. The last-save and last-sync timestamps are shared
 * state that these loops both read and write. Both loops also zero a reconnect counter on every
 * pass.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.brivero.proplayer.data.player.EpisodePlaylistManager

internal suspend fun periodicPositionSaver(
    directPlayUrl: String,
    preferences: AppPreferences,
    scope: CoroutineScope,
    silentReconnectCount: MutableIntState,
    isPlaying: MutableState<Boolean>,
    lastPositionSaveTime: MutableLongState,
    positionMs: MutableLongState,
    durationMs: MutableLongState,
    lastCloudSyncTime: MutableLongState,
    cloudSyncService: CloudSyncService,
    userId: String,
    profileId: String,
    deviceId: String,
    currentTrackName: String
) {
    // The loop never exits by itself; it ends only when its coroutine is cancelled at one of the
    // delays.
    while (true) {
        delay(1000)
        // Clears the counter that watchVodConnection increments, on every pass whether or not
        // anything is playing.
        silentReconnectCount.intValue = 0
        if (directPlayUrl.isNotEmpty() && isPlaying.value) {
            val now = System.currentTimeMillis()
            if (now - lastPositionSaveTime.longValue >= 10000) {
                val pos = positionMs.longValue
                val dur = durationMs.longValue
                // Positions at or below 5 s are not saved, so a resume point exists only once
                // playback is past the opening seconds; a duration of 0 also skips the save.
                if (pos > 5000 && dur > 0) {
                    preferences.savePlaybackPosition(directPlayUrl, pos, dur)
                    lastPositionSaveTime.longValue = now
                    SecureLogger.d("PlayerScreen", "Position saved periodically: $pos / $dur")

                    // This is checked only on a save pass: with a sync at 10 s and saves at 20, 30
                    // and 40 s, the next upload happens at 40 s.
                    if (preferences.isCloudSyncEnabled && (now - lastCloudSyncTime.longValue >= 30000)) {
                        lastCloudSyncTime.longValue = now
                        scope.launch {
                            uploadProgressOnce(
                                cloudSyncService, userId, directPlayUrl, profileId, deviceId,
                                pos, dur, currentTrackName
                            )
                        }
                    }
                }
            }
        }
        // With both delays a pass takes about 2 s, so a save can land up to about 2 s after the 10
        // s mark.
        delay(1000)
    }
}

internal suspend fun periodicPositionSaver(
    preferences: AppPreferences,
    scope: CoroutineScope,
    indicatorState: MutableIntState,
    seriesIdState: MutableState<String>,
    playingState: MutableState<Boolean>,
    lastSaveState: MutableLongState,
    positionState: MutableLongState,
    durationState: MutableLongState,
    lastCloudSyncState: MutableLongState,
    service: CloudSyncService,
    cloudSeriesKey: String,
    cloudEpisodeKey: String,
    cloudIdState: MutableState<String>,
    cloudTitleState: MutableState<String>
) {
    // Save position every 10 seconds, sync to cloud every 30 seconds
    delay(1000)
    while (true) {
        indicatorState.intValue = 0
        val curSeriesId = seriesIdState.value
        val isPlaying = playingState.value
        if (curSeriesId.isEmpty() || !isPlaying) {
            delay(1000)
            continue
        }
        val nowSave = System.currentTimeMillis()
        if (nowSave - lastSaveState.value < 10_000) {
            delay(1000)
            continue
        }

        val pos = positionState.value
        val dur = durationState.value
        if (pos <= 5000 || dur <= 0) {
            delay(1000)
            continue
        }
        preferences.savePlaybackPosition(seriesIdState.value, pos, dur)
        lastSaveState.value = nowSave
        SecureLogger.d(
            "SeriesPlayerScreen",
            "Position saved periodically: ${seriesIdState.value} @ $pos / $dur"
        )

        // Cloud sync
        if (preferences.isCloudSyncEnabled) {
            val timeSinceLastSync = nowSave - lastCloudSyncState.value
            if (timeSinceLastSync >= 30_000L) {
                lastCloudSyncState.value = nowSave
                // The episode is read before launching, so the upload pairs the episode current at
                // save time with the captured pos and dur.
                val ep = EpisodePlaylistManager.getCurrentEpisode()
                scope.launch {
                    uploadEpisodeProgress(
                        service, cloudSeriesKey, cloudEpisodeKey,
                        ep, pos, dur, seriesIdState, cloudIdState, cloudTitleState
                    )
                }
            }
        }
        delay(1000)
    }
}

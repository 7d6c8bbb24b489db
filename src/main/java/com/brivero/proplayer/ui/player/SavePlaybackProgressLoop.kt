/*
 * Provides two loops that save the playback position while an item plays. The first checks play
 * state only on entry, then every 10 s saves locally and, if cloud sync is on, starts an upload.
 * The second ticks every second and checks conditions each time. It uses two shared timestamps to
 * limit local saves to one per 10 s and uploads to one per 30 s. Both run until their coroutine is
 * cancelled.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

internal suspend fun savePlaybackProgressLoop(
    scope: CoroutineScope,
    itemId: String,
    contentType: String,
    preferences: AppPreferences,
    isPlaying: MutableState<Boolean>,
    positionState: MutableLongState,
    durationState: MutableLongState,
    service: CloudSyncService,
    userId: String,
    titleState: MutableState<String>
) {
    // Play state is checked only here, so once started the loop keeps saving even if playback
    // pauses.
    if (!isPlaying.value || itemId.isEmpty() || contentType == "live") return

    // Save progress every 10 seconds locally and, if enabled, sync to cloud
    while (true) {
        kotlinx.coroutines.delay(10000)
        // Both values are read once, so the local save and the launched upload get the same pair.
        val savePos = positionState.longValue
        val saveDur = durationState.longValue
        // A position of 4000 ms is not saved, and neither is 12000 ms while the duration is still
        // 0.
        if (savePos > 5000 && saveDur > 0) {
            preferences.savePlaybackPosition(itemId, savePos, saveDur)
            // Also push to cloud when cloud sync is enabled
            if (preferences.isCloudSyncEnabled) {
                // Every qualifying save starts its own upload on the IO dispatcher, with no
                // throttling.
                scope.launch(Dispatchers.IO) {
                    uploadPlaybackProgress(service, userId, itemId, contentType,
                        savePos, saveDur, titleState)
                }
            }
        }
    }
}

suspend fun savePlaybackProgressLoop(itemId: String, contentType: String, preferences: AppPreferences, scope: CoroutineScope, retryCount: MutableIntState, isPlaying: MutableState<Boolean>, lastSaveTime: MutableLongState, positionMs: MutableLongState, durationMs: MutableLongState, lastCloudSyncTime: MutableLongState, cloudSyncService: CloudSyncService, userId: String, syncStatus: MutableState<String>) {
    while (true) {
        // The retry count is reset to 0 on every tick, whether or not anything is saved.
        retryCount.intValue = 0
        if (itemId.isNotEmpty() && contentType != "live" && isPlaying.value) {
            val now = System.currentTimeMillis()
            // Save position every 10 seconds (local + debounced cloud push)
            if (now - lastSaveTime.longValue >= 10_000) {
                val pos = positionMs.longValue
                val dur = durationMs.longValue
                if (pos > 0 && dur > 0) {
                    preferences.savePlaybackPosition(itemId, pos, dur)
                    // The timestamp moves only after a real save, so a zero position or duration
                    // is checked again one second later.
                    lastSaveTime.longValue = now
                    if (preferences.isCloudSyncEnabled) {
                        // With saves every 10 s, about every third save also uploads.
                        if (now - lastCloudSyncTime.longValue >= 30_000) {
                            // The timestamp is set before the launch, so the next tick cannot
                            // start a second upload.
                            lastCloudSyncTime.longValue = now
                            // uploadPlaybackProgress sends this state's current value as the
                            // content name.
                            scope.launch { uploadPlaybackProgress(cloudSyncService, userId, itemId, contentType, pos, dur, syncStatus) }
                        }
                    }
                }
            }
        }
        delay(1000)
    }
}

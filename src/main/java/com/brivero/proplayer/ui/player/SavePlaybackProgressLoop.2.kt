package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Never returns. It stops only when the calling coroutine is cancelled, and it checks once per
 * second.
 */
suspend fun savePlaybackProgressLoop(itemId: String, contentType: String, preferences: AppPreferences, scope: CoroutineScope, retryCount: MutableIntState, isPlaying: MutableState<Boolean>, lastSaveTime: MutableLongState, positionMs: MutableLongState, durationMs: MutableLongState, lastCloudSyncTime: MutableLongState, cloudSyncService: CloudSyncService, userId: String, syncStatus: MutableState<String>) {
    while (true) {
        retryCount.intValue = 0
        if (itemId.isNotEmpty() && contentType != "live" && isPlaying.value) {
            val now = System.currentTimeMillis()
            // Save position every 10 seconds (local + debounced cloud push)
            if (now - lastSaveTime.longValue >= 10_000) {
                val pos = positionMs.longValue
                val dur = durationMs.longValue
                // When position or duration is zero, lastSaveTime stays unchanged, so the save is
                // tried again on the next tick.
                if (pos > 0 && dur > 0) {
                    preferences.savePlaybackPosition(itemId, pos, dur)
                    lastSaveTime.longValue = now
                    if (preferences.isCloudSyncEnabled) {
                        if (now - lastCloudSyncTime.longValue >= 30_000) {
                            // This is stamped before launching so later ticks don't start a second
                            // push. With saves about 10 s apart, roughly every third save is
                            // pushed.
                            lastCloudSyncTime.longValue = now
                            scope.launch { uploadPlaybackProgress(cloudSyncService, userId, itemId, contentType, pos, dur, syncStatus) }
                        }
                    }
                }
            }
        }
        delay(1000)
    }
}

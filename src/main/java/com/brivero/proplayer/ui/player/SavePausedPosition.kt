/*
 * Saves the position once when playback pauses: locally, then to the cloud service if sync is
 * enabled. Unlike the periodic saver, the upload runs inline, so this call suspends until the
 * upload finishes.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.sync.CloudSyncService

internal suspend fun savePausedPosition(
    directPlayUrl: String,
    preferences: AppPreferences,
    cloudSyncService: CloudSyncService,
    userId: String,
    profileId: String,
    deviceId: String,
    currentTrackName: String,
    isLoading: MutableState<Boolean>,
    positionMs: MutableLongState,
    durationMs: MutableLongState
) {
    if (isLoading.value || directPlayUrl.isEmpty()) return
    val pos = positionMs.longValue
    val dur = durationMs.longValue
    // Same floor as the periodic saver: nothing is stored at or before 5 s, or without a known
    // duration.
    if (pos > 5000 && dur > 0) {
        preferences.savePlaybackPosition(directPlayUrl, pos, dur)
        SecureLogger.d("PlayerScreen", "Position saved on PAUSE: $pos / $dur")
        if (preferences.isCloudSyncEnabled) {
            // Upload exceptions are swallowed, so a failed upload leaves the local save as the
            // only record.
            try {
                val ext = sanitizeExtension(currentTrackName)
                cloudSyncService.uploadProgress(
                    userId, directPlayUrl, profileId, deviceId,
                    position = pos, duration = dur, containerExtension = ext
                )
            } catch (_: Exception) {}
        }
    }
}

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
    while (true) {
        // Together with the delay at the end, each pass takes about 2 s, so saves land up to about
        // 2 s after the 10 s mark.
        delay(1000)
        // Cleared on every pass, whether or not playback is active.
        silentReconnectCount.intValue = 0
        if (directPlayUrl.isNotEmpty() && isPlaying.value) {
            val now = System.currentTimeMillis()
            // lastPositionSaveTime moves only on a real save, so a skipped position is retried on
            // the next pass.
            if (now - lastPositionSaveTime.longValue >= 10000) {
                val pos = positionMs.longValue
                val dur = durationMs.longValue
                if (pos > 5000 && dur > 0) {
                    preferences.savePlaybackPosition(directPlayUrl, pos, dur)
                    lastPositionSaveTime.longValue = now
                    SecureLogger.d("PlayerScreen", "Position saved periodically: $pos / $dur")

                    // Checked only on passes that saved locally, so uploads run at least 30 s
                    // apart.
                    if (preferences.isCloudSyncEnabled && (now - lastCloudSyncTime.longValue >= 30000)) {
                        // Stamped before launching, so a failed upload waits for the next 30 s
                        // window.
                        lastCloudSyncTime.longValue = now
                        // Launched separately so a slow upload never holds up the save loop; pos
                        // and dur are this pass's values.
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
        delay(1000)
    }
}

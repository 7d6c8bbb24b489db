/*
 * Runs when the player effect is disposed: stores the last position locally, optionally pushes it
 * to cloud sync in the background, then detaches the manager's callbacks and releases it only when
 * vlcViewManager is null.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlinx.coroutines.launch

/** Saves playback position and local/cloud sync state on disposal, then clears the manager's listeners. */
class PlaybackSaveEffect(
    private val mediaId: String,
    private val mediaType: String,
    private val preferences: AppPreferences,
    private val manager: ExoPlayerManager,
    private val vlcViewManager: ExoPlayerManager?,
    private val currentPosition: MutableLongState,
    private val duration: MutableLongState,
    private val cloudSyncService: CloudSyncService,
    private val mediaTitle: String,
    private val isCompleted: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // Live streams and an empty id are skipped, so no position is stored for them.
        if (mediaId.isNotEmpty() && mediaType != "live") {
            // Both values are read once so the local save and the cloud push use the same pair
            // even if the states change later.
            val finalPos = currentPosition.longValue
            val finalDur = duration.longValue
            // A zero position or duration, such as 0 ms before the first duration update, skips
            // both saves.
            if (finalPos > 0 && finalDur > 0) {
                preferences.savePlaybackPosition(mediaId, finalPos, finalDur)
                if (preferences.isCloudSyncEnabled) {
                    // GlobalScope is not tied to the disposed composition, so the push can finish
                    // after the screen is gone.
                    kotlinx.coroutines.GlobalScope.launch {
                        pushPlaybackPosition(
                            cloudSyncService, mediaTitle, mediaId, mediaType,
                            finalPos, finalDur, isCompleted
                        )
                    }
                }
            }
        }
        // Clearing these stops the manager from calling into this screen's states after it leaves
        // composition.
        manager.playingListener = null
        manager.positionListener = null
        manager.durationListener = null
        manager.errorMessageListener = null
        manager.errorListener = null
        manager.firstFrameListener = null
        manager.onSignalLost = null
        manager.onSignalRecovered = null
        if (vlcViewManager == null) {
            manager.release()
        }
    }
}

/*
 * Launches first-time playback on the main dispatcher when no existing player is supplied,
 * guarding with a shared flag so repeated calls start the stream only once.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun startPlayback(
    scope: CoroutineScope,
    existingPlayer: IjkPlayerManager?,
    streamUrl: String,
    playbackStarted: MutableState<Boolean>,
    forceRestart: Boolean,
    resumePosition: Long,
    playerManager: IjkPlayerManager,
    resumePositionState: MutableLongState
) {
    if (existingPlayer == null) {
        // Start playback if not already started
        if (!playbackStarted.value) {
            SecureLogger.d("PlayerScreen", "Starting playback for: $streamUrl")
            // The flag is set before launching, so a second call made before the coroutine runs
            // sees true and does not start again.
            playbackStarted.value = true
            // Dispatchers.Main keeps the play call on the UI thread.
            scope.launch(Dispatchers.Main) {
                playWithResume(
                    forceRestart = forceRestart,
                    resumePosition = resumePosition,
                    playerManager = playerManager,
                    streamUrl = streamUrl,
                    resumePositionState = resumePositionState
                )
            }
        }
    }
}

/*
 * Seeks an already-running player to a late-arriving resume point, using the larger of the passed
 * and state positions unless a restart is forced.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger

internal fun seekToLateCloudResume(
    playerManager: IjkPlayerManager,
    forceRestart: Boolean,
    resumePosition: Long,
    resumePositionState: LongState,
    playbackEnded: MutableState<Boolean>
) {
    if (resumePositionState.longValue > 0 && !playbackEnded.value) {
        // If cloud arrives late, check if we need to resume
        if (playerManager.getDuration() > 0) {
            // Example: resume 5000 and state 8000 seek to 8000, while forceRestart yields 0, so no
            // seek happens.
            val latePosition = if (forceRestart) 0L else maxOf(resumePosition, resumePositionState.longValue)
            if (latePosition > 0) {
                SecureLogger.d("PlayerScreen", "Cloud resume arrived late, seeking to $latePosition")
                playerManager.seekTo(latePosition)
            }
        }
    }
}

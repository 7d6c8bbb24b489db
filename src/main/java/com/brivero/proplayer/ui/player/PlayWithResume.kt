/*
 * Starts the stream at the larger of the given resume position and the state's position, or at 0
 * when a restart is forced, logging every input.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.LongState
import com.brivero.proplayer.data.security.SecureLogger

internal fun playWithResume(
    forceRestart: Boolean,
    resumePosition: Long,
    playerManager: IjkPlayerManager,
    streamUrl: String,
    resumePositionState: LongState
) {
    // Use the higher of resumePosition and cloudResumePosition
    val startPosition = if (forceRestart) 0L else maxOf(resumePosition, resumePositionState.longValue)
    SecureLogger.d(
        "PlayerScreen",
        "play() with effectiveResume=$startPosition (resume=$resumePosition, cloud=${resumePositionState.longValue}, forceRestart=$forceRestart)"
    )
    // Example: resume 0 and state 12000 start playback at 12000.
    playerManager.play(streamUrl, resumePosition = startPosition)
}

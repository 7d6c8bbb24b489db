/*
 * Starts playback at most once, behind two early returns: nothing happens when a manager is
 * already supplied or the playing flag is set. The flag is raised synchronously, then a
 * Main-dispatcher coroutine picks a resume position and calls play on the player with the current
 * source value.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class StartPlaybackAction(
    private val manager: IjkPlayerManager?,
    private val playingState: MutableState<Boolean>,
    private val sourceState: MutableState<String>,
    private val url: String,
    private val forceRestart: Boolean,
    private val resumeMs: Long,
    private val player: IjkPlayerManager,
    private val cloudPositionState: MutableLongState
) {
    fun run(scope: CoroutineScope) {
        if (manager != null) return
        if (playingState.value) return
        
        SecureLogger.d("PlayerScreen", "Starting playback for: ${sourceState.value}")
        // Set before launching, so a repeated run call returns at the playing check even before
        // the coroutine has run.
        playingState.value = true
        
        scope.launch(Dispatchers.Main) {
              // Resume only when the source is unchanged and no restart was forced
              val effectiveResume = if (sourceState.value == url && !forceRestart)
                  // Takes the later position, e.g. resume 30000 and cloud 45000 give 45000; a
                  // changed source or a forced restart gives 0.
                  maxOf(resumeMs, cloudPositionState.longValue)
              else 0L
              SecureLogger.d("PlayerScreen", "play() with effectiveResume=$effectiveResume (resume=$resumeMs, cloud=${cloudPositionState.longValue}, forceRestart=$forceRestart)")
              player.play(sourceState.value, resumePosition = effectiveResume)
          }
    }
}

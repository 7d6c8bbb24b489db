/*
 * Runs the resume step at most once per hasResumed flag. When the duration is known and resume has
 * not happened yet, it seeks to the later of the local and cloud positions, starts playback and
 * marks the resume as done. Each step is logged.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger

internal suspend fun resumeSeekEffect(
    resumePosition: Long,
    manager: ExoPlayerManager,
    durationReady: MutableState<Boolean>,
    hasResumed: MutableState<Boolean>,
    cloudResumePosition: MutableLongState
) {
    SecureLogger.d("PlayerScreen", "Resume LaunchedEffect TRIGGERED: durationReady=${durationReady.value}, hasResumed=${hasResumed.value}, resumePosition=$resumePosition, cloudResumePosition=${cloudResumePosition.longValue}")
    // Before the duration is ready, or after the first resume, the call only logs.
    if (durationReady.value && !hasResumed.value) {
        // Use the later of the local and cloud positions
        val effectiveResumePosition = maxOf(resumePosition, cloudResumePosition.longValue)
        SecureLogger.d("PlayerScreen", "Resume LaunchedEffect EXECUTING: effective=$effectiveResumePosition ms")
        // For example, with local 0 and cloud 42000 it seeks to 42000; with both at 0 there is no
        // seek, but playback still resumes.
        if (effectiveResumePosition > 0) {
            SecureLogger.d("PlayerScreen", "NOW SEEKING to ${effectiveResumePosition}ms")
            // With a null player the seek is skipped, yet hasResumed still becomes true below.
            manager.player?.seekTo(effectiveResumePosition)
            SecureLogger.d("PlayerScreen", "Seek command sent")
        } else {
            SecureLogger.d("PlayerScreen", "No resume position to seek (effectiveResumePosition=0)")
        }
        // Playback resumes in both branches, after any seek has been issued.
        manager.resumePlayback()
        hasResumed.value = true
        SecureLogger.d("PlayerScreen", "hasResumed set to true")
    }
}

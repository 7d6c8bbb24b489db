/*
 * Marks playback as resumed once and logs the position the player was expected to seek to, without
 * seeking itself. One overload fires when isPlaying is true, the other when durationReady is true.
 * Both set hasResumed, so later calls with the same state change nothing.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger
import androidx.compose.runtime.LongState
import androidx.compose.runtime.State

/**
 * Log resume state
 */
internal fun logResumeState(
    isLive: Boolean,
    savedPosition: Long,
    isPlaying: MutableState<Boolean>,
    hasResumed: MutableState<Boolean>,
    resumePosition: MutableLongState
) {
    // Once hasResumed is true, this call does nothing.
    if (isPlaying.value && !hasResumed.value) {
        hasResumed.value = true
        // Live streams log 0; for VOD, a saved 60000 and a resumePosition of 45000 log 60000.
        val effectivePos = if (isLive) 0L else maxOf(savedPosition, resumePosition.longValue)
        SecureLogger.d("PlayerScreen", "hasResumed=true (IjkPlayerManager handled seek to $effectivePos)")
    }
}

/**
 * Logs the resume state and marks playback as resumed once the duration is
 * known.
 */
fun logResumeState(
    forceRestart: Boolean,
    durationReady: State<Boolean>,
    hasResumed: MutableState<Boolean>,
    resumePosition: LongState,
    cloudResumePosition: LongState
) {
    // The trigger snapshot is logged on every call, even when the resume branch is skipped.
    SecureLogger.d(
        "PlayerScreen",
        buildString {
            append("Resume LaunchedEffect TRIGGERED: durationReady=").append(durationReady.value)
            append(", hasResumed=").append(hasResumed.value)
            append(", resumePosition=").append(resumePosition.longValue)
            append(", cloudResumePosition=").append(cloudResumePosition.longValue)
            append(", forceRestart=").append(forceRestart)
        }
    )

    // forceRestart only changes the logged position to 0; the flag is set either way.
    if (durationReady.value && hasResumed.value.not()) {
        // The larger of the local and cloud positions, or 0 when restarting.
        val finalResume = if (forceRestart) 0L else maxOf(resumePosition.longValue, cloudResumePosition.longValue)
        SecureLogger.d("PlayerScreen", "hasResumed=true (IjkPlayerManager handled seek to $finalResume)")
        hasResumed.value = true
    }
}

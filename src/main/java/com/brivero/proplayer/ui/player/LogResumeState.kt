package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger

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
    // Fires once: the first playing state marks hasResumed and logs; later calls do nothing.
    if (isPlaying.value && !hasResumed.value) {
        hasResumed.value = true
        // Live content always logs 0; otherwise the later position, so saved 40000 and resume
        // 65000 give 65000.
        val effectivePos = if (isLive) 0L else maxOf(savedPosition, resumePosition.longValue)
        SecureLogger.d("PlayerScreen", "hasResumed=true (IjkPlayerManager handled seek to $effectivePos)")
    }
}

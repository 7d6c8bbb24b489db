/*
 * Copies the last position into the resume position unless playback has ended, so a finished video
 * keeps its prior resume point.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal fun updateResumePosition(
    playbackEnded: MutableState<Boolean>,
    lastPosition: MutableLongState,
    resumePosition: MutableLongState
) {
    if (!playbackEnded.value) {
        resumePosition.longValue = lastPosition.longValue
    }
}

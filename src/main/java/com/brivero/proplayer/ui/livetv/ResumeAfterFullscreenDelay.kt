/*
 * Only when the returning flag is set, waits 300 ms, re-enables auto-scroll, resumes the view
 * model's fullscreen state and reconnect monitors, then clears the flag.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

/**
 * Resumes auto-scroll and playback monitors shortly after returning from fullscreen.
 */
internal suspend fun resumeAfterFullscreenDelay(
    itemsList: LiveTvViewModel,
    isReturningFromFullscreen: MutableState<Boolean>,
    allowAutoScroll: MutableState<Boolean>,
) {
    if (!isReturningFromFullscreen.value) return

    delay(300)
    allowAutoScroll.value = true
    itemsList.resumeAfterFullscreen()
    itemsList.resumeAutoReconnectMonitors()
    isReturningFromFullscreen.value = false
}

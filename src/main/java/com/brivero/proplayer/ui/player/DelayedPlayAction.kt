/*
 * Starts playback of a fixed URL at a given start position after a short coroutine delay.
 */
package com.brivero.proplayer.ui.player

import kotlinx.coroutines.delay

internal class DelayedPlayAction(
    private val manager: IjkPlayerManager,
    private val url: String,
    private val startPositionMs: Long
) {
    suspend fun run() {
        delay(100)
        manager.play(url, resumePosition = startPositionMs)
    }
}

/*
 * Runnables that restart playback of one URL on an ExoPlayerManager after a wait. Before acting,
 * each kind checks that the manager is still on the same URL. A task queued for an earlier channel
 * therefore does nothing once the user has switched.
 */
package com.brivero.proplayer.ui.player

import com.google.android.exoplayer2.BasePlayer
import com.brivero.proplayer.util.SecureLog

/** Reconnect tasks run for [ExoPlayerManager]; kind selects the block. */
class ReconnectTask(
    private val manager: ExoPlayerManager,
    private val url: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // Rebuilds the media source and prepares it again. Data arrives asynchronously after
            // this, which is why the success log only says it is waiting.
            0 -> {
                // BRUTAL RECONNECT: rebuild the source for the same URL and restart playback.

                if (manager.currentStreamUrl != url) {
                    SecureLog.d("ExoPlayerManager", "URL changed during reconnect delay, aborting old reconnect")
                    return
                }

                try {
                    val mediaSource = manager.createMediaSource(url)

                    // With a null player each safe call is skipped, so nothing restarts and no
                    // error is logged.
                    manager.player?.setMediaSource(mediaSource)
                    manager.player?.prepare()
                    if (manager.isLive) {
                        // Live streams only.
                        (manager.player as BasePlayer?)?.seekToDefaultPosition()
                    }
                    manager.player?.playWhenReady = true

                    SecureLog.d("ExoPlayerManager", "BRUTAL RECONNECT: New source prepared, waiting for data...")
                } catch (e: Exception) {
                    SecureLog.e("ExoPlayerManager", "Error in brutal reconnect: ${e.message}")
                }
            }
            1 -> {
                // Delegates only while the signal is still lost on the same URL; if playback
                // recovered during the wait, forceReconnect is not called.
                if (manager.signalLost && manager.currentStreamUrl == url) {
                    manager.forceReconnect(url)
                }
            }
            else -> {
                if (manager.signalLost && manager.currentStreamUrl == url) {
                    SecureLog.d("ExoPlayerManager", "Executing forceReconnect for signal recovery...")
                    manager.forceReconnect(url)
                }
            }
        }
    }
}

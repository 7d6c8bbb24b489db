/*
 * Polls ExoPlayer each second and reports the position while it plays, but only when it differs
 * from the last value stored in pendingBitrateSample.
 */
package com.brivero.proplayer.ui.player

import com.google.android.exoplayer2.Player

internal class ProgressRunnable(private val owner: ExoPlayerManager) : Runnable {
    override fun run() {
        val player = owner.player
        if (player != null && player.isPlaying) {
            val position = player.currentPosition
            if (position != owner.pendingBitrateSample) {
                owner.pendingBitrateSample = position
                owner.positionListener?.invoke(position)
            }
        }
        // Reposts even when paused, so polling continues until removed from the handler.
        owner.handler.postDelayed(this, 1000)
    }
}

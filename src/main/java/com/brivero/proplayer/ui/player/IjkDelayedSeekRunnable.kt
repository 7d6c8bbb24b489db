/*
 * Runnable that defers a seek, forwarding its captured flag, manager, player and position to
 * IjkPlayerManager.runDelayedSeek when run.
 */
package com.brivero.proplayer.ui.player

import kotlin.jvm.internal.Ref
import tv.danmaku.ijk.media.player.IMediaPlayer

class IjkDelayedSeekRunnable(val ref: Ref.BooleanRef, val ijkPlayerManager: IjkPlayerManager, val player: IMediaPlayer, val position: Long)
    : Runnable {

    override
    fun run() {
        IjkPlayerManager.runDelayedSeek(ref, ijkPlayerManager, player, position)
    }

}

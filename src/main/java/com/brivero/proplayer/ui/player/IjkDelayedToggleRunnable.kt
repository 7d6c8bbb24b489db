/*
 * Runnable that captures a flag, manager, player and boolean and forwards them unchanged to
 * IjkPlayerManager.runDelayedToggle when run.
 */
package com.brivero.proplayer.ui.player

import kotlin.jvm.internal.Ref
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkDelayedToggleRunnable(val flag: Ref.BooleanRef, val manager: IjkPlayerManager, val resume: IjkMediaPlayer, val enabled: Boolean)
    : Runnable {

    override
    fun run() {
        IjkPlayerManager.runDelayedToggle(flag, manager, resume, enabled)
    }
}

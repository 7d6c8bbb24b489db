/*
 * Builds and refreshes PlayerView instances for AndroidView hosts, all bound to the player held by
 * ExoPlayerManager. One instance acts either as an updater (mode 0) or as a view factory, so the
 * caller picks the mode matching the slot it fills.
 */
package com.brivero.proplayer.ui.epg

import android.content.Context
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.brivero.proplayer.ui.player.ExoPlayerManager

/** Лямбды AndroidView для PlayerView, выбираемые по mode:
 *  0 — update существующего PlayerView, 1 — создание полноэкранного,
 *  остальные — создание встроенного блока без фокуса. */
class PlayerViewFactory(
    val playerManager: ExoPlayerManager?,
    val mode: Int
) : (Any?) -> Any? {

    /**
     * The argument must be a PlayerView in mode 0 and a Context in every other mode; the casts
     * below throw otherwise.
     */
    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            val playerView = arg as PlayerView
            // Modes 0 and 1 require a non-null manager; a null one throws NullPointerException
            // here.
            val player = playerManager!!.player
            // Reassigning only on change avoids detaching and reattaching the same player on every
            // update pass.
            if (playerView.player != player) {
                playerView.player = player
            }
            playerView.useController = false
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            // Update mode yields Unit, while the creation branches yield the new view.
            Unit
        }
        1 -> PlayerView(arg as Context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            useController = false
            // Keeps the last frame visible when the player is reset instead of blanking the
            // surface.
            setKeepContentOnPlayerReset(true)
            player = playerManager!!.player
        }
        // встроенный блок: без контроллера и без приёма фокуса
        else -> PlayerView(arg as Context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            useController = false
            isFocusable = false
            isClickable = false
            setKeepContentOnPlayerReset(true)
            // Unlike fullscreen mode, a null manager is tolerated here and simply leaves the view
            // without a player.
            player = playerManager?.player
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }
}

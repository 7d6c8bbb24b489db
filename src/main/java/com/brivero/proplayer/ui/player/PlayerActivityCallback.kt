/*
 * Callback that applies a value to a PlayerActivity according to the variant fixed at
 * construction; the argument is cast to the type that variant expects, so a mismatched value
 * throws a ClassCastException.
 */
package com.brivero.proplayer.ui.player

class PlayerActivityCallback(val playerActivity: PlayerActivity, val variant: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val manager = p1 as IjkPlayerManager
                playerActivity.currentIjkPlayerManager = manager
                Unit
            }
            1 -> {
                val manager = p1 as IjkPlayerManager
                playerActivity.currentIjkPlayerManager = manager
                Unit
            }
            2 -> {
                val resizeMode = p1 as Int
                // Null-safe: without a nativePlayerView the resize mode is dropped.
                playerActivity.nativePlayerView?.setResizeMode(resizeMode)
                Unit
            }
            else -> {
                val manager = p1 as ExoPlayerManager
                playerActivity.nativePlayerView?.setPlayer(manager.player)
                Unit
            }
        }
    }
}

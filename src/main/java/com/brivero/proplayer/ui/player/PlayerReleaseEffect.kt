package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult

/** Stops and releases the player when no primary player was given. */
class PlayerReleaseEffect(
    private val primaryPlayer: ExoPlayerManager?,
    private val exoPlayerManager: ExoPlayerManager
) : DisposableEffectResult {
    override fun dispose() {
        // With a primary player given, this effect stops and releases nothing.
        if (primaryPlayer == null) {
            exoPlayerManager.player?.stop()
            exoPlayerManager.release()
        }
    }
}

package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult

/**
 * Stops and releases the player on dispose if no existing player was given.
 */
internal class MoviePlayerReleaseOnDispose(
    private val existingPlayer: IjkPlayerManager?,
    private val newPlayer: IjkPlayerManager
) : DisposableEffectResult {

    override fun dispose() {
        // An existing player belongs to its caller, so only a newly created player is stopped and
        // released.
        if (existingPlayer == null) {
            newPlayer.stop()
            newPlayer.release()
        }
    }
}

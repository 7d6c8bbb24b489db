package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult

class SeriesPlayerStopDispose(
    private val playerManager: IjkPlayerManager?,
    private val ownedManager: IjkPlayerManager,
) : DisposableEffectResult {
    override fun dispose() {
        // Only a manager created here is stopped and released; with an external player nothing
        // happens.
        if (playerManager == null) {
            // Owned manager only — external manager is not stopped from here.
            ownedManager.stop()
            ownedManager.release()
        }
    }
}

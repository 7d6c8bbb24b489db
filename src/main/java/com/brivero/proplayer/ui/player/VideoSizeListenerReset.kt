package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult

/** Clears the manager's video-size listener on dispose. */
class VideoSizeListenerReset(
    private val manager: ExoPlayerManager
) : DisposableEffectResult {
    override fun dispose() {
        // Later video-size changes are no longer delivered to this screen.
        manager.videoSizeListener = null
    }
}

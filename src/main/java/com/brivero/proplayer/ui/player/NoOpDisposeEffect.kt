package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult

/** No-op disposal wrapper when there is nothing to clean up. */
class NoOpDisposeEffect : DisposableEffectResult {
    /**
     * Lets an effect return a result when there is no cleanup.
     */
    override fun dispose() = Unit
}

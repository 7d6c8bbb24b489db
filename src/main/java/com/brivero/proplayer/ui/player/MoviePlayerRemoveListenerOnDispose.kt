package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult
import com.brivero.proplayer.ui.movies.FocusChangeHandler

/**
 * Removes the buffering listener from the player on dispose.
 */
internal class MoviePlayerRemoveListenerOnDispose(
    private val player: IjkPlayerManager,
    private val listener: (Boolean) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        // Needs the same handler instance that was added, which is why the effect holds on to it.
        player.removeBufferingListener(listener)
    }
}

/*
 * Player effect cleanup: it clears the first-frame listener and removes the given playing and
 * buffering listeners from whichever player the state holds at dispose time, doing nothing if that
 * player is null.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.brivero.proplayer.ui.player.ExoPlayerManager

private class PlayerListenerDisposable(
    private val playingListener:    (Boolean) -> Unit,
    private val bufferingListener:  (Boolean) -> Unit,
    private val playerExo:          State<ExoPlayerManager?>
) : DisposableEffectResult {
    override fun dispose() {
        playerExo.value?.firstFrameListener = null
        playerExo.value?.playingStateListeners?.remove(playingListener)
        playerExo.value?.bufferingStateListeners?.remove(bufferingListener)
    }
}

/*
 * Unregisters the captured buffering listener from the player manager when its Compose effect is
 * disposed.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult

internal class BufferingListenerDisposer(
    private val manager: IjkPlayerManager,
    private val listener: (Boolean) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        manager.removeBufferingListener(listener)
    }
}

/*
 * Undoes fullscreen playback setup when the effect is disposed: clears the keep-screen-on window
 * flag and detaches both state listeners from the player manager.
 */
package com.brivero.proplayer.ui.livetv

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import com.brivero.proplayer.ui.home.StateSetterLambda
import com.brivero.proplayer.ui.player.ExoPlayerManager

// ── Dispose: restore everything on exit ──────────────────────────────────
class DisposeFullscreenEffect(
    private val activity: Activity?,
    private val manager: ExoPlayerManager,
    private val bufferingListener: StateSetterLambda,
    private val playingListener: StateSetterLambda
) : DisposableEffectResult {
    override fun dispose() {
        // Skipped when there is no activity or window.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Removal only detaches a listener if these are the same instances that were added.
        manager.bufferingStateListeners.remove(bufferingListener as (Boolean) -> Unit)
        manager.playingStateListeners.remove(playingListener as (Boolean) -> Unit)
    }
}

/*
 * Undoes listener wiring on dispose: removes the EPG and focus handlers from the manager's
 * buffering and playing lists and restores the earlier first-frame callback.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult
import com.brivero.proplayer.ui.epg.EpgPlayerCallbacks
import com.brivero.proplayer.ui.movies.FocusChangeHandler

/** Cleans up listeners when the player is replaced or leaves composition. */
class PlayerDisposeEffect(
    private val manager: ExoPlayerManager,
    private val epgCallbacks: EpgPlayerCallbacks,
    private val focusHandler: FocusChangeHandler,
    private val existingFirstFrameCallback: (() -> Unit)?
) : DisposableEffectResult {
    override fun dispose() {
        // remove() matches by equality, so it must receive the same handler object that was added.
        manager.bufferingStateListeners.remove(epgCallbacks as (Boolean) -> Unit)
        manager.playingStateListeners.remove(focusHandler as (Boolean) -> Unit)
        manager.firstFrameListener = existingFirstFrameCallback
    }
}

/*
 * Click callback for a track row. It asks the manager to select this track, then closes the menu.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

class LiveTvSelectTrackAction(
    private val manager: ExoPlayerManager,
    private val track: ExoPlayerManager.Track,
    private val menuOpen: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        manager.selectTrack(track)
        menuOpen.value = false
    }
}

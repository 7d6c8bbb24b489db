/*
 * Click action for an audio-track menu row: selects the track by its trackId, then closes the
 * menu.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

private class TrackSelectionAction(
    private val manager: ExoPlayerManager,
    private val track: ExoPlayerManager.Track,
    private val menuOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        manager.selectAudioTrack(track.trackId)
        menuOpen.value = false
    }
}

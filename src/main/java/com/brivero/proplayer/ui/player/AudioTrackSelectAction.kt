/*
 * Switches playback to the chosen track's id, then hides the controls through setControlsVisible
 * with false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

private class AudioTrackSelectAction(
    private val manager: IjkPlayerManager,
    private val track: IjkPlayerManager.Track,
    private val visible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        manager.setAudioTrack(track.id)
        setControlsVisible(visible, false)
    }
}

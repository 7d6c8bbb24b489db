/*
 * Click counterpart of the audio track key handler: sets the track by id on the player manager,
 * then clears the shared flag.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

private class AudioTrackSelectAction(
    private val playerManager: IjkPlayerManager,
    private val track: IjkPlayerManager.Track,
    private val flagState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        playerManager.setAudioTrack(track.id)
        flagState.value = false
    }
}

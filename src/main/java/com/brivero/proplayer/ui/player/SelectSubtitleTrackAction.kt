/*
 * No-argument action that sets the player's subtitle track to the captured track's id, then sets
 * dismissState to false; the track is fixed at construction.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

internal class SelectSubtitleTrackAction constructor(
    private val manager: IjkPlayerManager,
    private val track: IjkPlayerManager.Track,
    private val dismissState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        manager.setSubtitleTrack(track.id)
        dismissState.value = false
    }
}

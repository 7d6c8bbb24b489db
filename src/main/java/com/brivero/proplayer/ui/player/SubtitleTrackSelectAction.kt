/*
 * Click action for one subtitle track: selects it on the manager by id, then closes the menu,
 * matching SubtitleTrackKeyHandler's Enter path.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

private class SubtitleTrackSelectAction(
    private val manager: IjkPlayerManager,
    private val track: IjkPlayerManager.Track,
    private val menuOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        manager.setSubtitleTrack(track.id)
        menuOpen.value = false
    }
}

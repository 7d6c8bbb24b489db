/*
 * Keeps only the player's tracks whose type is exactly "audio" in audioTracks, then passes
 * audioReady with true to setControlsVisible.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

internal suspend fun reloadAudioTracks(
    player: IjkPlayerManager,
    audioTracks: MutableState<List<IjkPlayerManager.Track>>,
    audioReady: MutableState<Boolean>
) {
    val allTracks = player.getTracks()
    audioTracks.value = allTracks.filter { it.type == "audio" }
    setControlsVisible(audioReady, true)
}

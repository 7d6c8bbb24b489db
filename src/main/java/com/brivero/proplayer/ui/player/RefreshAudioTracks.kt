package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

/**
 * Refreshes the tracks list, keeping only audio tracks, and marks them as loaded.
 */
internal suspend fun refreshAudioTracks(
    player: IjkPlayerManager,
    tracksState: MutableState<List<IjkPlayerManager.Track>>,
    tracksLoaded: MutableState<Boolean>
) {
    // An empty list still marks tracks as loaded; the list is written before the flag.
    val filteredTracks = player.getTracks().filter { it.type == "audio" }
    tracksState.value = filteredTracks
    tracksLoaded.value = true
}

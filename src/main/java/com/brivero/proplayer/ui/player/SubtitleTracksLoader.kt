/*
 * Reads the player's tracks, keeps those typed "subtitle" in state, then sets the loading flag.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

internal fun loadSubtitleTracks(
    playerManager: IjkPlayerManager,
    subtitleTracks: MutableState<List<IjkPlayerManager.Track>>,
    isLoadingTracks: MutableState<Boolean>
) {
    val allTracks = playerManager.getTracks()
    // Matching is exact and case-sensitive.
    subtitleTracks.value = allTracks.filter { it.type == "subtitle" }
    isLoadingTracks.value = true
}

/*
 * Keeps only the player's tracks whose type is exactly "subtitle" in subtitleTracks, then sets
 * subtitleReady to true directly.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

internal suspend fun loadSubtitleTracks(
    player: IjkPlayerManager,
    subtitleTracks: MutableState<List<IjkPlayerManager.Track>>,
    subtitleReady: MutableState<Boolean>
) {
    val allTracks = player.getTracks()
    subtitleTracks.value = allTracks.filter { it.type == "subtitle" }
    subtitleReady.value = true
}

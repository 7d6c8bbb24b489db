/*
 * Repeats the load steps: it filters the player's tracks to type "subtitle", publishes that list,
 * then sets subtitlesLoaded to true even when the list is empty.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

internal class SeriesPlayerSubtitleRefreshCoroutine(
    private val manager: IjkPlayerManager,
    private val subtitleTracks: MutableState<List<IjkPlayerManager.Track>>,
    private val subtitlesLoaded: MutableState<Boolean>
) {
    suspend fun refreshSubtitles() {
        val tracks = manager.getTracks().filter { it.type == "subtitle" }
        subtitleTracks.value = tracks
        subtitlesLoaded.value = true
    }
}

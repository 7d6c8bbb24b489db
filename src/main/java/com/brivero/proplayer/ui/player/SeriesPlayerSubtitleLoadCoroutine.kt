/*
 * Keeps the player's tracks whose type is "subtitle" and stores that list before setting
 * subtitlesLoaded, so the flag turns true only after the list is in place.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

internal class SeriesPlayerSubtitleLoadCoroutine(
    private val manager: IjkPlayerManager,
    private val subtitleTracks: MutableState<List<IjkPlayerManager.Track>>,
    private val subtitlesLoaded: MutableState<Boolean>
) {
    suspend fun loadSubtitles() {
        val tracks = manager.getTracks().filter { it.type == "subtitle" }
        subtitleTracks.value = tracks
        subtitlesLoaded.value = true
    }
}

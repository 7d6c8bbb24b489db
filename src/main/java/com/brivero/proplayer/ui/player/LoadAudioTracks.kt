package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

/**
 * Publica las pistas de audio del reproductor en [audioTracks] y marca [audioReady].
 */
internal suspend fun loadAudioTracks(
    player: IjkPlayerManager,
    audioTracks: MutableState<List<IjkPlayerManager.Track>>,
    audioReady: MutableState<Boolean>
) {
    // Reads player.tracks once and keeps only entries whose type is exactly "audio". An empty list
    // is still published.
    val allTracks = player.getTracks()
    audioTracks.value = allTracks.filter { it.type == "audio" }

    setControlsVisible(audioReady, true)
}

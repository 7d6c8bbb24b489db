/*
 * Starts a subtitle-track load when the subtitle control is confirmed. A key-down of Enter or
 * D-pad center stamps controlsVisible and launches a coroutine that fills subtitleTracks and sets
 * subtitlesLoaded.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeriesPlayerSubtitleKeyHandler(
    private val scope: CoroutineScope,
    private val controlsVisible: MutableLongState,
    private val manager: IjkPlayerManager,
    private val subtitleTracks: MutableState<List<IjkPlayerManager.Track>>,
    private val subtitlesLoaded: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key != Key.Enter && event.key != Key.DirectionCenter) return false
        controlsVisible.longValue = System.currentTimeMillis()
        // The handler returns true at once, before the load finishes. Each press launches a fresh
        // loader in scope on the main dispatcher, so overlapping presses run independent loads
        // that write the same two states.
        scope.launch(Dispatchers.Main) {
            SeriesPlayerSubtitleLoadCoroutine(manager, subtitleTracks, subtitlesLoaded).loadSubtitles()
        }
        return true
    }
}

/*
 * Reports a screen capture during series playback, combining the content id and title from player
 * state with the episode the playlist manager currently holds.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.data.security.ScreenCaptureReporter
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal fun reportSeriesCapture(
    screenCaptureReporter: ScreenCaptureReporter,
    contentIdState: MutableState<String>,
    episodeNumberState: MutableIntState,
    titleState: MutableState<String>
) {
    val playerEp = EpisodePlaylistManager.getCurrentEpisode()
    // With no content id set, the episode number stands in, so episode 3 reports "3"; a null
    // current episode sends null series name, season and episode number.
    val episodeId = contentIdState.value.ifEmpty { "${episodeNumberState.intValue}" }

    screenCaptureReporter.reportCapture(
        contentType = "series",
        contentId = episodeId,
        contentName = titleState.value,
        seriesName = playerEp?.seriesName,
        seasonNumber = playerEp?.seasonNumber,
        episodeNumber = playerEp?.episodeNumber
    )
}

/*
 * Starts the player for one episode of a series. It registers the episode list and position with
 * EpisodePlaylistManager, builds a display title from the series and the episode, and launches
 * PlayerActivity with the stream and the watch history's saved position.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import android.content.Intent
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.SeriesDetails
import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.ui.player.PlayerActivity

/**
 * Reproducción de episodios de series
 */
class EpisodePlaybackLauncher(
    private val seriesId: Int,
    private val seriesDetails: SeriesDetails,
    private val context: Context,
    private val watchHistory: WatchHistoryItem
) : (String, String, List<EpisodeInfo>, Int) -> Unit {
    override fun invoke(streamUrl: String, contentId: String, allEpisodes: List<EpisodeInfo>, episodeIndex: Int) {
        // Configurar la playlist en el manager
        EpisodePlaylistManager.setPlaylist(seriesId, seriesDetails.name ?: "", allEpisodes, episodeIndex)
        val currentEpisode = allEpisodes.getOrNull(episodeIndex)

        // Formato del título: "Serie - S01E02 - Título del Episodio" (sin el año entre paréntesis)
        val seriesTitle = seriesDetails.name ?: ""
        // Strips a trailing year in parentheses, so "Show (1234)" becomes "Show"; parentheses
        // elsewhere in the name are kept.
        val cleanTitle = seriesTitle.replace("""\s*\(\d{4}\)\s*$""".toRegex(), "").trim()
        // Season 1 and episode 2 are padded to "01" and "02", giving S01E02; numbers with more
        // digits stay as they are.
        val seasonStr = currentEpisode?.seasonNumber?.toString()?.padStart(2, '0')
        val episodeStr = currentEpisode?.episodeNumber?.toString()?.padStart(2, '0')
        val episodeTitle = currentEpisode?.episodeTitle ?: "Episodio ${currentEpisode?.episodeNumber}"

        val finalTitle = "$cleanTitle - S${seasonStr}E${episodeStr} - $episodeTitle"

        val intent = Intent(context, PlayerActivity::class.java).apply {
            putExtra("stream_url", streamUrl)
            putExtra("stream_title", finalTitle)
            putExtra("stream_type", "series")
            putExtra("content_id", contentId)
            // Resumes at the saved watch-history position, with force_restart set to false.
            putExtra("resume_position", watchHistory.position)
            putExtra("force_restart", false)
        }
        context.startActivity(intent)
    }
}

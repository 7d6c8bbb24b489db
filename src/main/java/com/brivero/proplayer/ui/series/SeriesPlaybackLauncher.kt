/*
 * Launches PlayerActivity for a series episode in one of two modes set by the mode field: 0 plays
 * from the start, and any other value resumes at the series' saved position. Both modes first
 * register the episode list and starting index with EpisodePlaylistManager. They then send the
 * same stream, title, type and content extras, differing only in the resume position and the
 * force_restart flag.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import android.content.Intent
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.ui.player.PlayerActivity

class SeriesPlaybackLauncher(
    private val series: Series,
    private val context: Context,
    private val mode: Int
) : (String, String, List<EpisodeInfo>, Int) -> Unit {

    override fun invoke(
        streamUrl: String,
        contentId: String,
        episodeInfoList: List<EpisodeInfo>,
        intValue: Int
    ) {
        // Mode is fixed for each instance, so a caller that needs both behaviours holds two
        // launchers.
        when (mode) {
            0 -> {
                // Reproducir el episodio desde el inicio

                EpisodePlaylistManager.setPlaylist(
                    series.seriesId,
                    series.name ?: "",
                    episodeInfoList,
                    intValue
                )

                // The title falls back to the series name when there is no episode title, so
                // season 3, episode 5 of "Show" gives "T3:E5 - Show".
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", streamUrl)
                    // Título formato T3:E5 - Nombre del episodio
                    putExtra(
                        "stream_title",
                        "T${series.resumeSeasonNum}:E${series.resumeEpisodeNum} - ${series.resumeEpisodeTitle ?: series.name}"
                    )
                    putExtra("stream_type", "series")
                    putExtra("content_id", contentId)
                    // Sends position 0 and force_restart true, unlike the resume branch.
                    putExtra("resume_position", 0L) // Empezar desde el inicio
                    putExtra("force_restart", true)
                    try {
                        // A null episode id sends 0. If the conversion throws, the catch leaves
                        // stream_id out of the intent and the launch still goes ahead.
                        val epId = series.resumeEpisodeId?.toInt() ?: 0
                        putExtra("stream_id", epId)
                    } catch (e: Exception) {
                    }
                }
                context.startActivity(intent)
            }

            else -> {
                // Continuar el episodio donde se quedó

                EpisodePlaylistManager.setPlaylist(
                    series.seriesId,
                    series.name ?: "",
                    episodeInfoList,
                    intValue
                )

                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", streamUrl)
                    // Título formato T3:E5 - Nombre del episodio
                    putExtra(
                        "stream_title",
                        "T${series.resumeSeasonNum}:E${series.resumeEpisodeNum} - ${series.resumeEpisodeTitle ?: series.name}"
                    )
                    putExtra("stream_type", "series")
                    putExtra("content_id", contentId)
                    // Resumes from series.resumePosition; no force_restart extra is put in this
                    // branch.
                    putExtra("resume_position", series.resumePosition)
                    try {
                        val epId = series.resumeEpisodeId?.toInt() ?: 0
                        putExtra("stream_id", epId)
                    } catch (e: Exception) {
                    }
                }
                context.startActivity(intent)
            }
        }
    }
}

/*
 * Click handler for a series tile. On a resume row it looks up the last watched episode and starts
 * PlayerActivity directly at the stored position. If no episode comes back, or its stream URL is
 * empty, it falls back to onClick with the series id, which is also the only path for every other
 * row.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import android.content.Intent
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.player.PlayerActivity

internal class SeriesItemClickAction(
    private val row:    SeriesCategoryContentRow,
    private val viewModel: SeriesViewModel,
    private val series: Series,
    private val context: Context,
    private val onClick: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (row.isResumeRow) {
            val episode = viewModel.getLastWatchedEpisode(series.seriesId)

            if (episode != null && episode.streamUrl.isNotEmpty()) {
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url",      episode.streamUrl)
                    // The title joins the episode name and episode title, so "Show" and "Pilot"
                    // give "Show - Pilot".
                    putExtra("stream_title",    "${episode.name} - ${episode.episodeTitle}")
                    putExtra("stream_type",     "series")
                    putExtra("content_id",      episode.id)
                    putExtra("resume_position", episode.position)
                    putExtra("force_restart",   false)
                }
                context.startActivity(intent)
            } else {
                onClick(series.seriesId)
            }
        } else {
            onClick(series.seriesId)
        }
    }
}

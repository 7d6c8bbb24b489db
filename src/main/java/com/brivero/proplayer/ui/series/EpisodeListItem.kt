package com.brivero.proplayer.ui.series

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.model.Episode
import com.brivero.proplayer.data.model.SeriesDetails
import com.brivero.proplayer.data.model.SeriesInfo

// Item content of the episode list: one episode row followed by a spacer.
class EpisodeListItem(private val episodes: List<Episode>, private val seriesId: Int,
    private val viewModel: SeriesViewModel, private val details: SeriesDetails,
    private val detailState: SeriesDetailState, private val seriesInfo: SeriesInfo,
    private val context: Context) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within episodes, or this throws.
        val episode = episodes[index]
        // Progress is keyed by series and episode id, e.g. series 2 and id 57 give "2_57".
        val episodeKey = "${seriesId}_${episode.id}"
        val episodeProgress = viewModel.getEpisodeProgress(episodeKey)
        // The player launch is wrapped in a lambda handed to the row, so it does not run while
        // composing.
        EpisodeNetflixRow(episode, episodeProgress, {
            launchPlayer(seriesId, context, episode, details, seriesInfo, detailState, viewModel)
        })
        Spacer(modifier = Modifier.height(12.dp))
    }
}

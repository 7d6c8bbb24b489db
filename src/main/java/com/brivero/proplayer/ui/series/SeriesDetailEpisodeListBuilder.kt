/*
 * Fills the series detail lazy list in a fixed top-to-bottom order: a hero section, an actions
 * row, one row per episode and, when there are any, a trailers section. Each section is a separate
 * lazy item, so only the visible ones are composed. The builder only forwards its constructor
 * values to those composables.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.Episode
import com.brivero.proplayer.data.model.SeriesDetails
import com.brivero.proplayer.data.model.SeriesInfo

class SeriesDetailEpisodeListBuilder(
    private val state: SeriesDetailState,
    private val trailers: List<*>,
    private val details: SeriesDetails,
    private val context: Context,
    private val episodeList: List<Episode>,
    private val viewModel: SeriesViewModel,
    private val selectedIndex: Int,
    private val seriesInfo: SeriesInfo?,
    private val heroFocusRequester: FocusRequester,
    private val playFocusRequester: FocusRequester,
    private val focusedState: MutableState<String?>,
    private val listFocusRequester: FocusRequester,
    private val onEpisodeSelected: (Episode?) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            SeriesDetailHeroContent(
                details,
                context,
                episodeList,
                viewModel,
                selectedIndex,
                state,
                seriesInfo,
                heroFocusRequester,
                playFocusRequester,
                focusedState
            )
        }
        scope.item { SeriesDetailActionsContent(listFocusRequester, state, viewModel, episodeList) }
        // Episode rows come from state.episodes rather than from the episodeList passed in, which
        // feeds only the hero and actions items.
        val episodes = state.episodes
        // No key is given, so each row is identified by its position in the list.
        scope.items(episodes) { episode ->
            SeriesDetailEpisodeListState(
                episode,
                selectedIndex,
                viewModel,
                details,
                state,
                seriesInfo,
                context
            )
        }
        // With no trailers the section is left out entirely rather than shown empty.
        if (trailers.isNotEmpty()) {
            scope.item {
                SeriesDetailTrailersContent(trailers, onEpisodeSelected)
            }
        }
    }
}

package com.brivero.proplayer.ui.search

import androidx.compose.foundation.lazy.LazyListScope
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series

/**
 * Content of the search results list: a movie section and a series section,
 * each made of a header, a row and a divider and shown only when its flag is set.
 */
class SearchLazyColumnContent(
    val showMovies: Boolean,
    val showSeries: Boolean,
    val state: SearchState,
    val onMovieClick: (Movie) -> Unit,
    val onSeriesClick: (Series) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Movies always come before series when both flags are set. Each shown section adds
        // exactly three items, so the list holds 0, 3 or 6 items.
        if (showMovies) { scope.item { SearchMoviesHeader(state) }; scope.item { SearchMoviesRow(state, onMovieClick) }; scope.item { SearchMoviesDivider() } }
        if (showSeries) { scope.item { SearchSeriesHeader(state) }; scope.item { SearchSeriesRow(state, onSeriesClick) }; scope.item { SearchSeriesDivider() } }
    }
}

/*
 * Lays out the movies home list in a fixed order: a header item, one item per popular movie, then
 * a trailing spacer item. Header inputs and per-movie inputs are kept apart. The header gets
 * focus, search and category state, and each movie item gets the shared UI state, callbacks,
 * epgTick and refresh flag.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.ui.components.IndexedItemContent

class MoviesLazyListBuilder(
    val popularMovies: List<Movie>,
    val playFocusRequester: FocusRequester,
    val listFocusRequester: FocusRequester,
    val searchQuery: MutableState<String>,
    val selectedCategoryIndex: MutableState<Int>,
    val focusManager: FocusManager,
    val onBackClick: () -> Unit,
    val uiState: MoviesState,
    val onMovieClick: (Movie) -> Unit,
    val viewModel: MoviesViewModel,
    val onFavoriteToggle: (movieId: String, movieName: String?) -> Unit,
    val epgTick: Long,
    val refreshing: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(scope: LazyListScope) {
        scope.item {
            MoviesNetflixHeader(
                playFocusRequester = playFocusRequester,
                listFocusRequester = listFocusRequester,
                searchQuery = searchQuery,
                selectedCategoryIndex = selectedCategoryIndex,
                focusManager = focusManager,
                onBackClick = onBackClick
            )
        }
        // Movie items follow the header, so movie i sits at list index i + 1. With four movies the
        // list holds six items and the spacer is at index 5. Keys come from MoviesNetflixItemKey
        // over popularMovies, not from position.
        scope.items(
            count = popularMovies.size,
            key = MoviesNetflixItemKey(IndexedItemContent(5), popularMovies),
            contentType = MoviesNetflixContentType(popularMovies),
            itemContent = MoviesNetflixItemContent(
                popularMovies = popularMovies,
                uiState = uiState,
                onMovieClick = onMovieClick,
                viewModel = viewModel,
                onFavoriteToggle = onFavoriteToggle,
                epgTick = epgTick,
                refreshing = refreshing
            )
        )
        scope.item(content = spacerLambda)
    }
}

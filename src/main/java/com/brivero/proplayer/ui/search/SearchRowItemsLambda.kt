/*
 * Emits the lazy items of one search result row, taking either the movie list or the series list
 * from the state according to kind. Keys and content types come from wrapper objects built over
 * the chosen list. Each item receives onItemClick cast back to the callback type for that list.
 */
package com.brivero.proplayer.ui.search

import androidx.compose.foundation.lazy.LazyListScope
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.navigation.NavLambda

/**
 * Horizontal row of search results: movies when [kind] is 0, series otherwise.
 * [onItemClick] receives the clicked movie or series.
 */
class SearchRowItemsLambda(
    val state: SearchState,
    val onItemClick: Function1<*, Unit>,
    val kind: Int
) : (LazyListScope) -> Unit {
    /**
     * The suppression covers the casts of onItemClick and the key wrappers, which the compiler
     * cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // Only 0 selects movies, so 1, -1 or any other value takes the series branch.
        when (kind) {
            0 -> {
            // Reading the list once lets count, keys, content types and item content all index the
            // same list.
            val itemsLocal = state.movieResults
            run {
                val keySelector = NavLambda(12)
                val contentType = MovieNullKeySelector
                // The count equals the list size, so an empty result list adds no items.
                scope.items(
                    count = itemsLocal.size,
                    key = MovieItemKey(keySelector, itemsLocal) as (Int) -> Any,
                    contentType = MovieItemType(contentType, itemsLocal)
                ) { rowIndex ->
                    SearchMovieRowItem(itemsLocal[rowIndex], onItemClick as (Movie) -> Unit)
                }
            }
        }
            else -> {
            val itemsLocal = state.seriesResults
            run {
                val keySelector = NavLambda(13)
                val contentType = SeriesNullKeySelector
                scope.items(
                    count = itemsLocal.size,
                    key = SeriesItemKey(keySelector, itemsLocal) as (Int) -> Any,
                    contentType = SeriesItemType(contentType, itemsLocal)
                ) { rowIndex ->
                    SearchSeriesRowItem(itemsLocal[rowIndex], onItemClick as (Series) -> Unit)
                }
            }
            }
        }
    }
}

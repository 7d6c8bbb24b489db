/*
 * Header item for the movie results. It passes the current movie result count and the label
 * "Películas" to showSectionHeader.
 */
package com.brivero.proplayer.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SearchMoviesHeaderItem(
    private val state: SearchState
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        showSectionHeader(state.movieResults.size, "Películas")
    }
}

/*
 * Renders one movie cell of a lazy grid from its index. A cell shows as selected only while the
 * grid has focus and its index equals selectedIndex, and it is marked as a favorite when its
 * streamId, as a string, is in favoriteIds. The click and focus callbacks are MovieClickAction and
 * MovieFocusAction objects, remembered per handler, index and movie, and each one reports the
 * index before the movie.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.focusable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.brivero.proplayer.data.model.Movie

internal class GridItemContent(
    private val movies: List<Movie>,
    private val gridFocused: Boolean,
    private val selectedIndex: Int,
    private val favoriteIds: Set<String>,
    private val onIndexSelected: (Int) -> Unit,
    private val onMovieClick: (Movie) -> Unit,
    private val onMovieFocus: (Movie) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val movie = movies[index]
        showMovieGridItem(
            movie = movie,
            isSelected = gridFocused && index == selectedIndex,
            isFavorite = favoriteIds.contains(movie.streamId.toString()),
            onClick = remember(onIndexSelected, index, onMovieClick, movie) {
                MovieClickAction(onIndexSelected, index, onMovieClick, movie)
            },
            onFocus = remember(onIndexSelected, index, onMovieFocus, movie) {
                MovieFocusAction(onIndexSelected, index, onMovieFocus, movie)
            },
            modifier = Modifier.focusable(false),
        )
    }
}

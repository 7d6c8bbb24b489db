/*
 * Draws the movie card for one lazy list index and reports that movie's streamId to onClick when
 * the card is clicked.
 */
package com.brivero.proplayer.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brivero.proplayer.data.model.Movie

class MovieItemContent(
    private val movies: List<Movie>,
    private val onClick: (Int?) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside movies throws, so the item count must come from this same list.
        val movie = movies[index]
        MovieCard(movie = movie, onClick = { onClick(movie.streamId) })
    }
}

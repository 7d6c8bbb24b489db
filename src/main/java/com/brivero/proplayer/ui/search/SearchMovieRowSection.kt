/*
 * Shows the movie search results as one horizontal row, 200 dp tall, inside a parent lazy list
 * item. A click sends the movie's streamId to onClick.
 */
package com.brivero.proplayer.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchMovieRowSection(
    private val state: SearchState,
    private val onClick: (Int?) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        LazyRow(
            modifier = Modifier.height(200.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each card is keyed by streamId, so Compose keeps each item's state when the results
            // change. Compose throws if two movies share a streamId.
            items(state.movieResults, key = { it.streamId }) { movie ->
                MovieCard(movie = movie, onClick = { onClick(movie.streamId) })
            }
        }
    }
}

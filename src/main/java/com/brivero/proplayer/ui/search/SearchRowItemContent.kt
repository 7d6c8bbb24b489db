/*
 * Shows movie search results as a horizontal, scrollable row 200dp high, one MovieCard per movie
 * keyed by streamId. A click reports the movie's position in state.movieResults.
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

@Composable
fun LazyItemScope.SearchRowItemContent(
    state: SearchState,
    onItemClick: (Int) -> Unit
) {
    val values = PaddingValues(horizontal = 16.dp)
    val vertical = Arrangement.spacedBy(10.dp)
    
    LazyRow(
        modifier = Modifier.height(200.dp),
        contentPadding = values,
        horizontalArrangement = vertical
    ) {
        items(state.movieResults, key = { it.streamId }) { item ->
            val index = state.movieResults.indexOf(item)
            MovieCard(item) { onItemClick(index) }
        }
    }
}

/*
 * Draws one category row of a vertical lazy list: the list passes its item scope and index to
 * invoke, which shows a header and then a horizontal LazyRow of movie poster cards. Each card
 * keeps its own focus flag, reads whether it is a favourite from state.favorites, and compares its
 * added value with addedCutoff to decide on a badge. A trailing see-all item is added only when
 * shownCategories and the row's size allow it.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.components.MediaCardStyle2
import com.brivero.proplayer.ui.components.NetflixRowHeader
import com.brivero.proplayer.ui.components.NewBadge

/**
 * Holds everything a row needs, so one instance can serve every index of the outer list.
 */
internal class CategoryRowItemContent(
    private val rows: List<CategoryContentRow>,
    private val state: MoviesState,
    private val onMovieClick: (Int) -> Unit,
    private val viewModel: MoviesViewModel,
    private val onCategoryClick: (String, String) -> Unit,
    private val addedCutoff: Long,
    private val shownCategories: MutableState<Set<String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within rows, or this throws IndexOutOfBoundsException.
        val row = rows[index]
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = if (row.isTop10) 28.dp else 20.dp)
                .focusGroup()
        ) {
            NetflixRowHeader(
                title = row.category.categoryName
            )

            LazyRow(
                contentPadding = PaddingValues(horizontal = 48.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                val rowMovies = row.movies
                // Keys must be unique within the row, so two movies with the same streamId in one
                // row would make the LazyRow fail.
                items(rowMovies.size, key = { rowMovies[it].streamId }) { idx ->
                    val movie = rowMovies[idx]
                    // Because items are keyed, this focus flag stays with its movie when the row's
                    // contents change order.
                    var isFocused by remember { mutableStateOf(false) }
                    // Favourites are stored as strings, so the numeric streamId is converted
                    // before the lookup.
                    val isFav = movie.streamId.toString() in state.favorites
                    // A missing or non-numeric added value becomes 0, so it counts as new only if
                    // addedCutoff is negative; for example, added "500" with a cutoff of 400 shows
                    // the badge.
                    val isNew = (movie.added?.toLongOrNull() ?: 0L) > addedCutoff

                    // This Box records focus changes from inside the card and passes them back to
                    // the card through isFocused.
                    Box(
                        modifier = Modifier.onFocusChanged { isFocused = it.isFocused }
                    ) {
                        Box {
                            MediaCardStyle2(
                                title = movie.name,
                                year = null,
                                rating = movie.rating?.toDoubleOrNull() ?: 0.0,
                                posterUrl = movie.streamIcon,
                                isFocused = isFocused,
                                isFavorite = isFav,
                                onClick = { onMovieClick(movie.streamId) },
                                onFavoriteClick = ToggleFavoriteAction(viewModel, movie),
                                modifier = Modifier.width(140.dp),
                            )
                            // The badge is drawn after the card, so it sits on top of the card's
                            // top-left corner.
                            if (isNew) {
                                NewBadge(
                                    modifier = Modifier
                                        .align(Alignment.TopStart)
                                        .padding(start = 4.dp, top = 4.dp)
                                )
                            }
                        }
                    }
                }
                // For example, a row of 9 movies gets no see-all item, while a row of 12 gets one
                // unless its categoryId is already in shownCategories.
                if (rowMovies.size >= 10 && row.category.categoryId !in shownCategories.value) {
                    item { CategorySeeAllItem(onCategoryClick, row)(this) }
                }
            }
        }
    }
}

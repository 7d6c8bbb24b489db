/*
 * Shows the movies of one category as a grid by filtering the view model's cache of all movies on
 * the category id, starting the cache fetch when this screen opens and finds the cache empty. A
 * header row holds the back button and the category name. The body picks one of three states: a
 * spinner, an empty-list message, or the grid of cards. Focus per card is kept locally, while
 * favorite state comes from the view model.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.brivero.proplayer.ui.components.MediaCardStyle2

@Composable
fun MoviesCategoryGridScreen(
    categoryId: String,
    categoryName: String,
    onBack: () -> Unit,
    onMovieClick: (Int) -> Unit,
    model: MoviesViewModel = hiltViewModel()
) {
    val state = model.state
    // Keyed on Unit, so the check runs once when the screen enters composition, not on every
    // recomposition; it reads the state as it is at that moment.
    LaunchedEffect(Unit) {
        if (state.allMoviesCache.isEmpty()) {
            model.fetchAllMoviesForCache()
        }
    }
    // The filter reruns only when the cache or the category id changes, so recompositions caused
    // by focus or favorite changes do not refilter the whole cache.
    val moviesInCategory = remember(state.allMoviesCache, categoryId) {
        state.allMoviesCache.filter { it.categoryId == categoryId }
    }

    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth().padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null, tint = MaterialTheme.colorScheme.onBackground) }
                Spacer(modifier = Modifier.width(16.dp))
                Text(categoryName, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
            }
            Box(modifier = Modifier.fillMaxSize()) {
                // The spinner shows only while nothing matches yet; if the cache already holds
                // movies for this category, the grid stays visible during a reload.
                if (state.isLoadingMovies && moviesInCategory.isEmpty()) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else if (moviesInCategory.isEmpty() && !state.isLoadingMovies) {
                    Text("No hay películas en esta categoría.", modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.onBackground)
                } else {
                    // Adaptive columns fit as many columns as possible at 110dp or wider. For
                    // example, on a 600dp wide screen, 552dp remains after the 24dp side padding,
                    // and (552 + 16) / (110 + 16) gives 4 columns.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(110.dp),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Each card remembers its own focus flag, and the wrapping Box's
                        // onFocusChanged updates it, so the card can draw its focused look.
                        items(moviesInCategory) { movie ->
                            var isFocused by remember { mutableStateOf(false) }
                            // Favorites are matched by the stream id turned into a string, so the
                            // set must hold ids in that text form.
                            val isFav = state.favorites.contains(movie.streamId.toString())
                            Box(modifier = Modifier.onFocusChanged { isFocused = it.isFocused }) {
                                // The rating text is parsed to a number and falls back to 0.0 when
                                // it is missing or unparsable, for example "7.5" becomes 7.5 and
                                // "N/A" becomes 0.0. An aspect ratio of 0.66 makes a 110dp wide
                                // card about 167dp tall.
                                MediaCardStyle2(
                                    title = movie.name,
                                    year = null,
                                    rating = movie.rating?.toDoubleOrNull() ?: 0.0,
                                    posterUrl = movie.streamIcon ?: "",
                                    isFocused = isFocused,
                                    isFavorite = isFav,
                                    onClick = { onMovieClick(movie.streamId) },
                                    onFavoriteClick = ToggleFavoriteAction(model, movie),
                                    modifier = Modifier.aspectRatio(0.66f)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows every series of one category as a poster grid under a header with a back button and the
 * category name. It reads the model's state, asks the model to load the full series cache once if
 * that cache is empty, and filters the cache by category id on this screen. A spinner, an
 * empty-category message or the grid is chosen from the loading flag and the filtered list.
 * Selecting a card passes its series id to the caller, and the favorite action goes back to the
 * model.
 */
package com.brivero.proplayer.ui.series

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
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.components.MediaCardStyle2

@Composable
fun SeriesCategoryGridScreen(
    categoryId: String,
    categoryName: String,
    onBack: () -> Unit,
    onSeriesClick: (Int) -> Unit,
    model: SeriesViewModel = hiltViewModel()
) {
    val state = model.state

    // Keyed on Unit, so this runs once per entry into composition. It fetches only when the cache
    // is empty, so a filled cache is reused on later visits even if this category has no entries.
    LaunchedEffect(Unit) {
        if (state.allSeriesCache.isEmpty()) {
            model.fetchAllSeriesForCache()
        }
    }

    // The filter reruns only when the cache or the category id changes, and it matches the
    // category id by exact string equality.
    val series = remember(state.allSeriesCache, categoryId) {
        state.allSeriesCache.filter { it.categoryId == categoryId }
    }

    val isLoading = state.isLoadingSeries

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            Row(Modifier.fillMaxWidth().padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null, tint = MaterialTheme.colorScheme.onBackground) }
                Spacer(Modifier.width(16.dp))
                Text(categoryName, style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold)
            }

            Box(Modifier.fillMaxSize()) {
                // The spinner shows only while loading with nothing to show yet. Any cached
                // matches are shown in the grid even while a load is still running.
                if (isLoading && series.isEmpty()) {
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                } else if (series.isEmpty() && !isLoading) {
                    Text("No hay series en esta categoría.", color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.align(Alignment.Center))
                } else {
                    // Adaptive fits as many columns of at least 110dp as the width allows. For
                    // example, a 400dp screen minus 48dp side padding leaves 352dp, and with 16dp
                    // gaps that gives 2 columns.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(110.dp),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(24.dp, 8.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(series) { s ->
                            var isFocused by remember { mutableStateOf(false) }
                            // Favorites are matched by the series id as a string.
                            val isFav = state.favorites.contains(s.seriesId.toString())
                            Box(modifier = Modifier.onFocusChanged { isFocused = it.isFocused }) {
                                MediaCardStyle2(
                                    title = s.name ?: "",
                                    year = null,
                                    rating = s.rating?.toDoubleOrNull() ?: 0.0,
                                    posterUrl = s.cover ?: "",
                                    isFocused = isFocused,
                                    isFavorite = isFav,
                                    onClick = { onSeriesClick(s.seriesId) },
                                    onFavoriteClick = { model.toggleFavorite(s) },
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

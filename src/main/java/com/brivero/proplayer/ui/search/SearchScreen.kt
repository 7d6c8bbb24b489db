/*
 * Renders a search screen: a back button and a text field whose every edit goes to
 * SearchViewModel, then a body picked from the view model's state. Typed text flows into the view
 * model, and the resulting state picks between a spinner, a no-results message or a lazy list of
 * results. The list holds optional movie and series sections, each a horizontal row of poster
 * cards. A tapped card hands the movie's streamId or the series' seriesId to the screen's
 * callbacks. The small public wrappers further down all end in one shared row, divider or
 * poster-card composable.
 */
package com.brivero.proplayer.ui.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.theme.BackgroundDark
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * Top-level lambdas are created once, so every recomposition passes the same instance instead of
 * allocating a new one.
 */
internal val backIconLambda: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, "Volver", tint = Color.White) }

internal val spacerItemLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

internal val secondSpacerItemLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

/**
 * Searches the local catalogue (movies and series) as the query is typed; a result opens its
 * detail by id.
 */
@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onMovieClick: (Int) -> Unit,
    onSeriesClick: (Int) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    val state = viewModel.state
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so the effect starts once when the screen enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit, block = SearchScreenFocusEffect(focusRequester, false, LocalSoftwareKeyboardController.current))
    // System back goes to the same onBack as the arrow button.
    BackHandler(onBack = onBack)

    Column(Modifier.fillMaxSize().background(BackgroundDark).padding(24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = backIconLambda)
            // The field shows state.query, not local text, so a keystroke appears only after
            // onQueryChange updates the view model's state.
            OutlinedTextField(
                value = state.query,
                onValueChange = viewModel::onQueryChange,
                placeholder = { Text("Buscar películas y series") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester)
            )
        }
        val showMovies = state.movieResults.isNotEmpty()
        val showSeries = state.seriesResults.isNotEmpty()
        // Order matters: loading is checked first, so with query "abc", isSearching true and both
        // lists empty, the spinner shows rather than "Sin resultados".
        when {
            !state.isReady || state.isSearching -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryColor)
            }
            // A blank query with empty lists skips this branch and falls through to the list.
            state.query.isNotBlank() && !showMovies && !showSeries -> Text(
                "Sin resultados para \"${state.query}\"", color = Color.Gray, modifier = Modifier.padding(24.dp)
            )
            else -> LazyColumn {
                item(content = spacerItemLambda)
                // Builds the section content and applies it to this list scope, mapping each Movie
                // to streamId and each Series to seriesId so the screen callbacks receive plain
                // ids.
                SearchLazyColumnContent(showMovies, showSeries, state, { onMovieClick(it.streamId) }, { onSeriesClick(it.seriesId) })(this)
                item(content = secondSpacerItemLambda)
            }
        }
    }
}

@Composable
fun showSectionHeader(count: Int, title: String) {
    // Count is appended in parentheses, e.g. title "Series" with count 3 gives "Series (3)".
    Text("$title ($count)", color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
}

/**
 * Builds the header item from the state and runs it with this item scope as receiver; the series
 * header below works the same way.
 */
@Composable
fun LazyItemScope.SearchMoviesHeader(state: SearchState) = SearchMoviesHeaderItem(state)(this)

@Composable
fun LazyItemScope.SearchSeriesHeader(state: SearchState) = SearchSeriesHeaderItem(state)(this)

/**
 * Movies and series share SearchResultsRow and differ only in the callback and the last argument
 * passed to SearchRowItemsLambda.
 */
@Composable
fun SearchMoviesRow(state: SearchState, onMovieClick: (Movie) -> Unit) = SearchResultsRow(SearchRowItemsLambda(state, onMovieClick, 0))

@Composable
fun SearchSeriesRow(state: SearchState, onSeriesClick: (Series) -> Unit) = SearchResultsRow(SearchRowItemsLambda(state, onSeriesClick, 1))

@Composable
private fun SearchResultsRow(content: SearchRowItemsLambda) {
    // Height is fixed at 200dp, leaving room under the 160dp poster for the title.
    LazyRow(
        modifier = Modifier.height(200.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        content = content
    )
}

@Composable
fun SearchMoviesDivider() = SearchDivider()

@Composable
fun SearchSeriesDivider() = SearchDivider()

@Composable
private fun SearchDivider() {
    // A 16dp inset with white at 10% alpha gives a faint separator on the dark background.
    HorizontalDivider(Modifier.padding(16.dp), color = Color.White.copy(alpha = 0.1f))
}

/**
 * Adapts the card's argument-less click into one that returns the clicked item.
 */
@Composable
fun SearchMovieRowItem(movie: Movie, onClick: (Movie) -> Unit) = MovieCard(movie) { onClick(movie) }

@Composable
fun SearchSeriesRowItem(series: Series, onClick: (Series) -> Unit) = SeriesCard(series) { onClick(series) }

@Composable
fun MovieCard(movie: Movie, onClick: () -> Unit) = PosterCard(movie.name, movie.streamIcon, onClick)

@Composable
fun SeriesCard(series: Series, onClick: () -> Unit) = PosterCard(series.name, series.cover, onClick)

/** A poster with its title, outlined while it has the focus. */
@Composable
private fun PosterCard(title: String, poster: String?, onClick: () -> Unit) {
    // Local per card, fed only by onFocusChanged below.
    var focused by remember { mutableStateOf(false) }
    Column(
        Modifier.width(120.dp)
            .onFocusChanged { focused = it.isFocused }
            .clip(RoundedCornerShape(8.dp))
            .border(2.dp, if (focused) primaryColor else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
    ) {
        // A null or still-loading poster leaves the CardSurface background visible in the 120 by
        // 160dp area; Crop fills that area and trims the overflow.
        AsyncImage(
            model = poster,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(120.dp, 160.dp).background(CardSurface)
        )
        Text(title, color = Color.White, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(4.dp))
    }
}

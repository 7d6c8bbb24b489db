/*
 * Shows the detail page for one movie on a TV-style screen. It reads the current id from local
 * state, asks the view model to load details and playback position through two effects, and merges
 * the loaded details with the list entry from getMovieById so each field has a fallback. While
 * nothing is loaded it shows a spinner. Otherwise a backdrop with two dark gradients sits under a
 * single-item list holding the action content, the title and metadata, and similar titles from the
 * same category. Picking a similar title swaps the current id, which re-runs the keyed effects and
 * re-keys the favorite state.
 */
@file:JvmName("MovieDetailScreenKt")

package com.brivero.proplayer.ui.movies

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.brivero.proplayer.data.model.MovieData
import com.brivero.proplayer.data.model.MovieDetails
import com.brivero.proplayer.ui.theme.primaryColor

import kotlinx.coroutines.delay

@Composable
fun MovieDetailScreen(
    movieId: Int,
    onBack: () -> Unit,
    onPlay: (Int) -> Unit = {},
    viewModel: MoviesViewModel = hiltViewModel()
) {
    val detailState = viewModel.detailState
    val context = LocalContext.current
    // A title picked in the similar row replaces the screen's argument until a new one is passed.
    val selectedMovieId = remember(movieId) { mutableStateOf(movieId) }
    // Shadows the parameter, so everything below uses the locally selected id, including both
    // effects, the favorite state and the playback lambda.
    val movieId = selectedMovieId.value
    // May be null when the id is not in the view model's list, so every use below goes through a
    // null-safe fallback.
    val movie = viewModel.getMovieById(movieId)

    // Keyed on the selected id, so it restarts each time a similar title is picked, cancelling the
    // earlier run.
    LaunchedEffect(movieId) {
        loadMovieDetailEffect(viewModel, movieId)
    }

    val movieInfo = detailState.movieInfo
    val isLoading = detailState.isLoading
    val info = movieInfo?.info ?: MovieDetails()
    // Until details arrive, a MovieData is assembled from the list entry, so the name, category
    // and extension are still available; missing fields become empty strings.
    val movieData = movieInfo?.movieData ?: MovieData(
        streamId = movieId,
        name = movie?.name ?: "",
        added = movie?.added ?: "",
        categoryId = movie?.categoryId ?: "",
        containerExtension = movie?.containerExtension ?: ""
    )

    // Extract values once
    val displayName = ((movieData.name ?: "").ifEmpty { movie?.name ?: "" })
    // A non-empty movieImage wins. An empty or null one falls back to the list entry's streamIcon,
    // and to an empty string when there is no entry.
    val posterUrl = info.movieImage?.ifEmpty { movie?.streamIcon ?: "" } ?: (movie?.streamIcon ?: "")
    // Only the first backdrop path is used. A null or empty list, or an empty first entry, falls
    // back to posterUrl, so the background shows the poster when no backdrop exists.
    val backdropUrl = info.backdropPath?.firstOrNull()?.ifEmpty { posterUrl } ?: posterUrl
    // The loaded rating wins unless it is empty, and at most three characters are kept: "7.45"
    // becomes "7.4" and "8" stays "8".
    val rating = (info.rating ?: "").ifEmpty { movie?.rating ?: "" }.take(3)
    val duration = info.duration ?: ""

    // Extract year from date and remove from title
    val rawReleaseDate = info.releaseDate ?: ""
    // Assumes the date starts with the year, so "2019-05-03" gives "2019". A shorter string yields
    // whatever is there, and the digit check below decides whether it is used.
    val year = rawReleaseDate.take(4)
    val genres = info.genre?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    val overview = info.plot ?: ""
    val cast = info.cast ?: ""
    val director = info.director
    val trailerUrl = info.youtubeTrailer ?: ""
    // Strips a trailing year in parentheses along with the spaces around it, so "Heat (1995) "
    // becomes "Heat" and the year is not shown twice once it is appended again.
    val name = displayName.replace(Regex("\\s*\\(\\d{4}\\)\\s*$"), "").trim()

    // Format: Movie Title (Year) - always format if year is valid
    val formattedTitle = if (year.isNotEmpty() && year.all { it.isDigit() }) {
        val formatted = "$name ($year)"
        formatted
    } else {
        displayName
    }

    // State variables
    val isFavorite = remember(movieId) { mutableStateOf(viewModel.isFavorite(movieId)) }
    // Not keyed on the id, so the value survives a switch to a similar title. It is shared by the
    // playback-position effect and by the content as restartTimeState.
    val lastClickTime = remember { mutableLongStateOf(0L) }

    // Runs again whenever the loaded details or the movie change
    LaunchedEffect(movieInfo, movie) {
        // Because it restarts on either key, it runs with the latest details and list entry, and
        // each restart cancels the previous run.
        loadPlaybackPositionEffect(detailState, movie, movieId, viewModel, lastClickTime)
    }
    
    // Focus requesters declared at top level
    val mainFocusRequester = remember { FocusRequester() }
    // These map into MovieDetailItemContent as follows: mainFocusRequester fills
    // playFocusRequester, this one fills restartFocusRequester, playFocusRequester fills
    // trailerFocusRequester, and addFavoriteFocusRequester fills favoriteFocusRequester.
    val watchLastEpisodeFocusRequester = remember { FocusRequester() }
    val playFocusRequester = remember { FocusRequester() }
    val addFavoriteFocusRequester = remember { FocusRequester() }

    // Request focus once loading completes
    LaunchedEffect(isLoading) {
        if (!detailState.isLoading) {
            // The pause gives the content composed after loading time to attach
            // mainFocusRequester. Requesting focus on an unattached requester throws, and the
            // catch absorbs that.
            delay(100)
            try {
                mainFocusRequester.requestFocus()
            } catch (e: Exception) {
                // Ignore focus failures
            }
        }
    }

    // Starts playback of this movie
    // (resume position, force restart) -> PlayerActivity with stream_type movie
    @Suppress("UNCHECKED_CAST")
    val playMovie: (Long, Boolean) -> Unit = remember(detailState, viewModel, movie, movieId, context, formattedTitle) {
        // MovieActionsLambda's result is cast to a two-argument function without a runtime check.
        // It is rebuilt whenever any key changes, such as a new id or a new details state.
        MovieActionsLambda(detailState, viewModel, movie, movieId, context, formattedTitle) as (Long, Boolean) -> Unit
    }

    // Handles the system back dispatch, while the key handler below covers Back and Escape key
    // events that reach this box.
    BackHandler {
        onBack()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onKeyEvent{ event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Back || event.key == Key.Escape)) {
                    // Returning true consumes the key-down. Key-up events and all other keys pass
                    // through unhandled.
                    onBack()
                    true
                } else {
                    false
                }
            }
            .focusable()
    ) {
        // The spinner shows only while there is nothing to display. If details are already held,
        // the content stays visible during a reload.
        if (isLoading && movieInfo == null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryColor)
            }
        } else {
            // Background
            if (backdropUrl.isNotEmpty()) {
                // Crossfade lets the image fade in once loaded instead of appearing abruptly over
                // the black background.
                val imageRequest = ImageRequest.Builder(context)
                    .data(backdropUrl)
                    .crossfade(true)
                    .build()
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

            // Gradients
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.9f),
                                Color.Black.copy(alpha = 0.4f),
                                Color.Transparent
                            ),
                            startX = 0f,
                            endX = 1500f
                        )
                    )
            )
            // The horizontal gradient above darkens the left 1500 px under the text. This one
            // fades from clear at y = 300 px to solid black at the bottom.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.8f),
                                Color.Black
                            ),
                            startY = 300f
                        )
                    )
            )

            // Similar movies
            val currentCategoryId = movie?.categoryId ?: movieData.categoryId ?: ""
            // The category comes from the list entry first, then the loaded data, and an empty
            // category skips the row. The result is remembered per category and id, so it is not
            // recomputed on each recomposition.
            val similarMovies = if (currentCategoryId.isNotEmpty()) {
                remember(currentCategoryId, movieId) {
                    viewModel.getSimilarMovies(currentCategoryId, movieId)
                }
            } else {
                emptyList()
            }

            // A single item holds all sections so they scroll together, and the 80 dp top padding
            // leaves the backdrop visible above the first section.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 60.dp),
                contentPadding = PaddingValues(top = 80.dp, bottom = 40.dp)
            ) {
                // MovieDetailItemContent returns a function that is then called with this item's
                // scope, so its content composes in place inside the item.
                item {
                    // Content info (FIRST)
                    MovieDetailItemContent(
                        title = formattedTitle,
                        description = overview,
                        cast = cast,
                        context = context,
                        rating = rating,
                        year = year,
                        runtime = duration,
                        playFocusRequester = mainFocusRequester,
                        onPlaybackAction = playMovie,
                        restartFocusRequester = watchLastEpisodeFocusRequester,
                        trailerUrl = trailerUrl,
                        trailerFocusRequester = playFocusRequester,
                        viewModel = viewModel,
                        movieId = movieId,
                        movieName = displayName,
                        posterUrl = posterUrl,
                        favoriteFocusRequester = addFavoriteFocusRequester,
                        restartTimeState = lastClickTime,
                        isFavoriteState = isFavorite
                    )(this)


                    // Title + metadata (SECOND)
                    Column {
                        Spacer(modifier = Modifier.height(20.dp))
                        
                        // The same formattedTitle passed to the content above, capped at three
                        // lines.
                        Text(
                            text = formattedTitle,
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )

                        Spacer(modifier = Modifier.height(12.dp))

                        Row(verticalAlignment = Alignment.CenterVertically) {
                            if (rating.isNotEmpty()) {
                                // Shown out of ten, so a rating of "7.4" reads "7.4/10".
                                Text(
                                    text = "$rating/10",
                                    color = Color(0xFF4CAF50),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                            }

                           // Each metadata entry carries its own trailing spacer, so an entry that
                           // is missing leaves no gap.
                           if (year.isNotEmpty()) {
                               Text(
                                   text = year,
                                   color = Color.White,
                                   fontSize = 14.sp
                               )
                               Spacer(modifier = Modifier.width(16.dp))
                           }

                            if (!duration.isNullOrEmpty()) {
                                Text(
                                    text = duration,
                                    color = Color.White,
                                    fontSize = 14.sp
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                            }
                        }

                        // The overview and cast lines appear only when non-empty, and each has its
                        // spacer above it, so a hidden line leaves no gap.
                        if (overview.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(20.dp))
                            Text(
                                text = overview,
                                color = Color(0xFFCCCCCC),
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                maxLines = 3,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        if (cast.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = "Cast: $cast",
                                color = Color(0xFFCCCCCC),
                                fontSize = 12.sp
                            )
                        }

                        Spacer(modifier = Modifier.height(24.dp))
                    }

                    // Similar content (LAST)
                    if (similarMovies.isNotEmpty()) {
                        // SimilarTitlesItem is invoked with this@item, the enclosing item's scope
                        // rather than the Column's scope. Setting selectedMovieId recomposes the
                        // screen for the new id while the movieId parameter stays the same.
                        Column {
                            Text(
                                text = "SIMILAR MOVIES",
                                color = primaryColor,
                                fontWeight = FontWeight.Bold,
                                fontSize = 12.sp,
                                modifier = Modifier.padding(bottom = 12.dp)
                            )
                            // The picked title becomes the current movie, so its details, favorite
                            // state and the id used for playback all follow it.
                            SimilarTitlesItem(
                                movies = similarMovies,
                                onItemClick = { id ->
                                    selectedMovieId.value = id
                                }
                            )(this@item)
                        }
                    }
                }
            }
        }
    }
}

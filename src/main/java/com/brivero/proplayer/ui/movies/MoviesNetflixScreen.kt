/*
 * Renders a remote-friendly movie browsing screen: a top bar with back button, logo and a
 * collapsible search field, followed by a vertical list of horizontal category rows.
 * MoviesNetflixScreen asks MoviesViewModel once for the full movie cache and the watch history,
 * then builds rows from its state in a fixed order: continue watching, favourites, then each
 * remaining category. Search visibility and query live in the screen and are changed through the
 * top bar callbacks and the BackHandler; the query then filters the rows by normalized movie name.
 * A 15-second loop rotates focusedItem through up to five carousel movies.
 */
package com.brivero.proplayer.ui.movies

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.saveable.rememberSaveable
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.ui.utils.StringUtils

// ============================================================
// Netflix-style Movies Screen
// ============================================================

private val DEFAULT_BACKGROUND_COLOR = Color(0xFF0F1620)
const val DEFAULT_INDEX = 0

/**
 * Top Navigation Bar for Movies — back + logo on the left, search field + search icon on the right
 */
@Composable
fun MovieNetflixTopBar(
    searchVisible: Boolean,
    query: String,
    searchRequester: FocusRequester,
    iconRequester: FocusRequester,
    onSearchToggle: () -> Unit,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit = {},
    onBack: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Tracks whether the search icon box holds focus; it only drives that box's translucent
    // highlight.
    var isFocusedIcon by remember { mutableStateOf(false) }
    // SpaceBetween pushes the back/logo group and the search group to opposite ends, over a
    // gradient that fades from 70% black at the top to transparent.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(Color.Black.copy(alpha = 0.7f), Color.Transparent)
                )
            )
            .padding(horizontal = 48.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left side: Back Button + Logo
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Back button
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Atrás",
                    tint = Color.White,
                    modifier = Modifier.size(24.dp)
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Logo
            androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(id = com.brivero.proplayer.R.drawable.logo),
                contentDescription = "Logo",
                modifier = Modifier.height(40.dp).clip(RoundedCornerShape(8.dp)),
                contentScale = androidx.compose.ui.layout.ContentScale.Fit
            )
        }

        // Right side: Search field + search icon
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The pill expands and shrinks horizontally with searchVisible; once hidden, the text
            // field leaves composition, so searchRequester is not attached to anything.
            AnimatedVisibility(
                visible = searchVisible,
                enter = androidx.compose.animation.expandHorizontally(),
                exit = androidx.compose.animation.shrinkHorizontally()
            ) {
                // Padding comes after background and border, so it insets only the text inside the
                // fixed 220 by 36 dp pill.
                val pillModifier = Modifier
                    .width(220.dp)
                    .height(36.dp)
                    .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(4.dp))
                    .border(1.dp, Color.White.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 12.dp)

                Box(
                    modifier = pillModifier,
                    contentAlignment = Alignment.CenterStart
                ) {
                    // onPreviewKeyEvent runs before the text field sees the key, so Back and
                    // Enter/center are handled here instead of editing text; only key-down events
                    // are consumed, and key-up falls through.
                    val searchFieldModifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(searchRequester)
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
                                // Clearing the query together with hiding the field returns the
                                // rows to their unfiltered state when search closes.
                                onQueryChange("")
                                onSearchToggle()
                                true
                            } else if (event.type == KeyEventType.KeyDown && (event.key == Key.Enter || event.key == Key.DirectionCenter)) {
                                // In this screen onSearch moves focus down, out of the field and
                                // toward the rows.
                                onSearch()
                                true
                            } else false
                        }
                    // The text is hoisted: each edit goes out through onQueryChange and comes back
                    // as query, so the field shows only what the caller stores.
                    androidx.compose.foundation.text.BasicTextField(
                        value = query,
                        onValueChange = onQueryChange,
                        modifier = searchFieldModifier,
                        textStyle = androidx.compose.ui.text.TextStyle(
                            color = Color.White,
                            fontSize = 14.sp
                        ),
                        singleLine = true,
                        cursorBrush = androidx.compose.ui.graphics.SolidColor(Color.White),
                        decorationBox = { innerTextField ->
                            Box(contentAlignment = Alignment.CenterStart) {
                                // Placeholder while the query is empty
                                if (query.isEmpty()) {
                                    // Placeholder is drawn in the same box as the inner field and
                                    // only while the query is empty.
                                    Text(
                                        text = "Buscar",
                                        color = Color.White.copy(alpha = 0.5f),
                                        fontSize = 14.sp
                                    )
                                }
                                innerTextField()
                            }
                        }
                    )
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            // focusRequester is chained before focusable so iconRequester targets this box's focus
            // node.
            val iconModifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(if (isFocusedIcon) Color.White.copy(alpha = 0.2f) else Color.Transparent)
                .then(Modifier.focusRequester(iconRequester))
            // Both remote Enter/center via onKeyEvent and pointer clicks via clickable toggle the
            // search field.
            Box(
                modifier = iconModifier
                    .onFocusChanged { isFocusedIcon = it.isFocused }
                    .focusable()
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown && (event.key == Key.Enter || event.key == Key.DirectionCenter)) {
                            onSearchToggle()
                            true
                        } else false
                    }
                    .clickable { onSearchToggle() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = "Buscar",
                    tint = Color.White,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * Builds the whole screen from MoviesViewModel state; onCategorySelect is nullable and called with
 * ?.invoke, so passing null makes the category callback do nothing.
 */
@Composable
fun MoviesNetflixScreen(
    onBack: () -> Unit,
    onMovieClick: (Int) -> Unit,
    onCategorySelect: ((String, String) -> Unit)? = { _, _ -> },
    viewModel: MoviesViewModel = hiltViewModel()
) {
    // The remember blocks below are keyed on fields of this state, so derived lists are rebuilt
    // only when those fields change.
    val state = viewModel.state
    val context = LocalContext.current

    // Search state
    var searchQuery by rememberSaveable { mutableStateOf("") }
    // rememberSaveable keeps the query and search visibility across configuration changes; the
    // plain remember states below start fresh instead.
    var searchVisible by rememberSaveable { mutableStateOf(false) }
    val searchBarFocused = remember { mutableStateOf(false) }
    // Stays null until the carousel list first has movies.
    var focusedItem by remember { mutableStateOf<Movie?>(null) }

    // Focus state
    val searchFieldFocus = remember { FocusRequester() }
    val searchIconFocus = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // LazyListState: conserva automáticamente la posición de scroll
    // durante las recomposiciones (evita el salto al inicio al cargar)
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    
    // Estado de filas expandidas — controla qué categorías muestran TODAS las películas
    // LazyColumn maneja "Ver más" expandiendo inline sin recorrer toda la lista
    val expandedRowIdsState = remember { mutableStateOf(emptySet<String>()) }
    // The State object itself is passed to the row items so they can change the expanded set; this
    // delegate reads it so the row builder can use it as a key.
    var expandedRowIds by expandedRowIdsState
    
    // Cutoff in epoch seconds, fixed once: for a clock of 1,000,000 s it is 1,000,000 − 604,800 =
    // 395,200. It does not advance while the screen stays composed.
    val sevenDaysAgo = remember { System.currentTimeMillis() / 1000 - 7 * 86400 }
    
    // Load all movies and the watch history
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once per entry into composition, not on recomposition.
        viewModel.fetchAllMoviesForCache()
        viewModel.refreshHistory()
    }
    
    // Top 5 para el carousel: películas recientes con backdrop
    val top5Movies = remember(state.allMoviesCache) {
        // Movies with a null or blank streamIcon are skipped, the rest are ordered by
        // MoviesRailsAddedComparator, and at most five are kept.
        state.allMoviesCache
            .filter { !it.streamIcon.isNullOrBlank() }
            .sortedWith(MoviesRailsAddedComparator())
            .take(5)
    }
    
    // Build rows — "Continue Watching" first
    val filteredRows = remember(
        state.categories,
        state.allMoviesCache,
        state.favorites,
        state.recentHistory,
        state.resumableMovies,
        expandedRowIds
    ) {
        // Each row is added only when it has at least one movie, so the order is fixed but rows
        // can be absent.
        val rows = mutableListOf<CategoryContentRow>()

        // Row 0: Continue Watching (from watch history)
        val continueWatchingMovies = state.recentHistory.mapNotNull { histItem ->
            state.allMoviesCache.find { it.streamId.toString() == histItem.id }
        }
        // Continue-watching movies keep recentHistory order; history ids that match no cached
        // streamId string are dropped, and each lookup scans the whole cache.
        if (continueWatchingMovies.isNotEmpty()) {
            rows.add(CategoryContentRow(
                category = com.brivero.proplayer.data.model.Category("___continuar___", "Continuar Viendo"),
                isTop10 = false,
                movies = continueWatchingMovies
            ))
        }

        // Row 1: Mi Lista (favorites)
        val favoriteMovies = state.allMoviesCache.filter { state.favorites.contains(it.streamId.toString()) }
        // Favourites follow cache order, not the order in which favourites were stored.
        if (favoriteMovies.isNotEmpty()) {
            rows.add(CategoryContentRow(
                category = com.brivero.proplayer.data.model.Category("___favoritos___", "Mi Lista"),
                isTop10 = false,
                movies = favoriteMovies
            ))
        }
        
        // Remaining rows: top movies per category (limited, or all if expanded)
        val normalCats = state.categories.filter { cat ->
            cat.categoryId.isNotEmpty() &&
            cat.categoryId != "___reciente___" &&
            cat.categoryId != "___favoritos___" &&
            cat.categoryId != "" &&
            !cat.categoryName.contains("Recién", true)
        }
        // Each category keeps cache order: a category with 25 cached movies shows 10 until its id
        // is in expandedRowIds, then all 25. A category with no cached movies yields no row.
        for (cat in normalCats) {
            val allInCategory = state.allMoviesCache.filter { it.categoryId == cat.categoryId }
            val topMovies = if (cat.categoryId in expandedRowIds) {
                // Mostrar todos — LazyColumn maneja el scroll inline
                allInCategory
            } else {
                // Top 10 por categoría — suficiente para la primera impresión
                allInCategory.take(10)
            }
            if (topMovies.isNotEmpty()) {
                rows.add(CategoryContentRow(category = cat, isTop10 = false, movies = topMovies))
            }
        }

        // Because expandedRowIds is a key, expanding or collapsing a row rebuilds the whole list.
        rows
    }
    
    // ═══ Initialize focusedItem to the top movie only on first load ═══
    LaunchedEffect(top5Movies) {
        // The null check makes this a one-time default, so a later top5Movies change does not
        // override an item already chosen.
        if (focusedItem == null && top5Movies.isNotEmpty()) {
            focusedItem = top5Movies.first()
        }
    }
    
    // ═══ Carousel auto-rotate — SINGLE controlled timer ═══
    // Keyed by the number of top movies (NOT focusedItem) to prevent cancel loop.
    // Uses a mutable counter that increments every tick.
    var carouselTick by remember { mutableIntStateOf(0) }
    // Keying the loop on the count restarts it only when the number of carousel movies changes,
    // not on every focus change.
    val categoryCount = top5Movies.size
    // Lets the running loop read the latest list without being restarted when the list changes.
    val currentTop5Movies by rememberUpdatedState(top5Movies)
    LaunchedEffect(categoryCount) {
        while (true) {
            // Runs until the effect leaves composition, which cancels the coroutine at this delay.
            kotlinx.coroutines.delay(15000)
            if (currentTop5Movies.isNotEmpty()) {
                // The modulo keeps the index in range: with five movies the ticks go 1, 2, 3, 4,
                // 0, so the first rotation after 15 s shows the second movie. With an empty list
                // the loop just waits.
                carouselTick = (carouselTick + 1) % currentTop5Movies.size
                focusedItem = currentTop5Movies[carouselTick]
            }
        }
    }
    
    // Filter rows by search
    val displayRows = remember(searchQuery, filteredRows) {
        // A blank query, including one made only of spaces, shows the unfiltered rows.
        if (searchQuery.isBlank()) filteredRows
        else {
            // The query is normalized once; each movie name is normalized the same way, so the
            // match is case-sensitive on the normalized forms.
            val normalizedQuery = StringUtils.normalizeForSearch(searchQuery)
            filteredRows.mapNotNull { row ->
                val filtered = row.movies.filter { movie ->
                    StringUtils.normalizeForSearch(movie.name).contains(normalizedQuery, ignoreCase = false)
                }
                // A matching row keeps its category and only its matching movies, and a row with
                // no match is dropped. For example, two hits out of ten give a two-card row.
                if (filtered.isNotEmpty()) row.copy(movies = filtered)
                else null
            }
        }
    }
    
    // BackHandler — only while the search field is open: closes and clears the search
    BackHandler(
        enabled = searchVisible,
        onBack = {
            searchVisible = false
            searchQuery = ""
        }
    )

    // ═══ Root Box ═══
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DEFAULT_BACKGROUND_COLOR)
    ) {
        // ═══ Películas como LazyColumn ═══
        // Cada categoría es un item independiente de la lista
        // Con una categoría expandida, esa categoría muestra todas sus películas
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState
        ) {
            // ═══ Top Navigation Bar ═══
            item {
                // The top bar is the first list item, so it scrolls away with the rows.
                MovieNetflixTopBar(
                    searchVisible = searchVisible,
                    query = searchQuery,
                    searchRequester = searchFieldFocus,
                    iconRequester = searchIconFocus,
                    onSearchToggle = { searchVisible = !searchVisible },
                    onQueryChange = { searchQuery = it },
                    onSearch = { focusManager.moveFocus(FocusDirection.Down) },
                    onBack = { onBack() }
                )
            }
            // One item per displayed row, keyed by its index; CategoryRowItemContent returns a
            // function that is applied to this item scope and the index.
            items(
                count = displayRows.size,
                key = { it }
            ) { index ->
                // Header, cards with the favourite/new marks and the "see all" card that opens the
                // category page; an expanded row (expandedRowIds) shows no "see all" card.
                CategoryRowItemContent(
                    displayRows, state, onMovieClick, viewModel,
                    { categoryId, categoryName -> onCategorySelect?.invoke(categoryId, categoryName) },
                    sevenDaysAgo, expandedRowIdsState
                )(this, index)
            }
            // Leaves space below the last row.
            item { Spacer(modifier = Modifier.height(24.dp)) }
        }
    }
}

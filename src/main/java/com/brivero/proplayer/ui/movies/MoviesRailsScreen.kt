/*
 * Browses movies by category on a TV-style screen. Each UI choice lives in a remembered holder:
 * the focused panel, the opened and selected category, the grid selection, the page, search, the
 * caches and the dialogs. The view model supplies categories, counts, favourites, history and the
 * full movie cache. Keyed effects do the rest: contentCache is cleared and the rail content
 * reloaded whenever those lists, the opened category or the search text change, focus moves when
 * the active panel changes, and each list scrolls to follow its selection. Keys go first through
 * the Box's preview handler (Menu on categories asks for the PIN, anything else goes to
 * keyHandler) and then to each panel's own arrow handling. The grid grows a page of 60 at a time,
 * and clicking a poster either opens the continue-watching dialog or goes through onMovieClick.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.ui.components.ActivePanel
import com.brivero.proplayer.ui.components.ItemKeyFunction
import com.brivero.proplayer.ui.components.PinDialog
import com.brivero.proplayer.ui.theme.primaryColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Used in three places that must agree: the grid cell count, the key arithmetic (Down adds 5, Left
 * at index % 5 == 0 leaves the grid) and the scroll helper.
 */
private const val GRID_COLUMNS = 5
/**
 * The grid shows (pageIndex + 1) * PAGE_SIZE items. For example, pageIndex 1 shows the first 120
 * movies of railContent.
 */
private const val PAGE_SIZE = 60

/** The value of a Boolean state holder (Java reads `by` delegates through these). */
fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

/**
 * Assigns to the holder directly; setHolderBoolean below has the same body.
 */
fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setHolderBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Category browser for movies: categories panel on the left, a paged grid of the opened category
 * (or of the search over the whole catalogue) on the right, the continue-watching card for
 * history entries and the PIN for locked categories.
 */
@Composable
fun MoviesRailsScreen(
    onBack: () -> Unit,
    onMovieClick: (Int) -> Unit,
    viewModel: MoviesViewModel = hiltViewModel()
) {
    val state = viewModel.state
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val categories = state.categories

    // activePanel decides which panel draws as focused, where focus is requested and whether Menu
    // means locking a category.
    val activePanel = remember { mutableStateOf(ActivePanel.CATEGORIES) }
    // Starts on a fixed special category id. Until the loaded categories contain that id,
    // openedIndex is -1 and nothing is opened.
    val openedCategoryId = remember { mutableStateOf<String?>("___recientes_agregadas___") }
    val selectedCategoryIndex = remember { mutableIntStateOf(0) }
    val selectedItemIndex = remember { mutableIntStateOf(0) }
    // Counts how many extra pages of PAGE_SIZE are shown. It is handed to the category handlers
    // together with openedCategoryId.
    val pageIndex = remember { mutableIntStateOf(0) }
    val searchVisible = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }
    val isContentLoading = remember { mutableStateOf(false) }
    val railContent = remember { mutableStateOf(emptyList<Movie>()) }
    // Category contents keyed by String. It is filled through loadMoviesRailContent, emptied by
    // the effect below whenever the source lists change, and also handed to the continue-watching
    // card.
    val contentCache = remember { mutableStateMapOf<String, List<Movie>>() }
    val continueVisible = remember { mutableStateOf(false) }
    val selectedMovie = remember { mutableStateOf<Movie?>(null) }
    val showPinDialog = remember { mutableStateOf(false) }
    // pendingIndex and pendingAction hold the category and the action waiting for a PIN while the
    // dialog is open.
    val pendingIndex = remember { mutableStateOf<Int?>(null) }
    val pendingAction = remember { mutableStateOf<String?>(null) }

    val categoriesFocusRequester = remember { FocusRequester() }
    val gridFocusRequester = remember { FocusRequester() }
    val searchFocusRequester = remember { FocusRequester() }
    val headerFocusRequester = remember { FocusRequester() }
    val categoriesListState = rememberLazyListState()
    // The grid starts at the scroll position saved in the view model, which the onDispose below
    // writes back when the screen leaves.
    val gridState = rememberLazyGridState(state.gridScrollIndex, state.gridScrollOffset)

    // indexOfFirst gives -1 when no category matches, and getOrNull(-1) then gives null, so
    // openedCategory is null and the title falls back to an empty string.
    val openedIndex = categories.indexOfFirst { it.categoryId == openedCategoryId.value }
    val openedCategory = categories.getOrNull(openedIndex)

    // Keyed on Unit, so the full-catalogue fetch starts once per entry into composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.fetchAllMoviesForCache()
    }

    // Refresh history and favourites on resume and give the focus back to the active panel.
    DisposableEffect(lifecycleOwner) {
        @Suppress("UNCHECKED_CAST")
        MoviesRailsEffectLambda(
            lifecycleOwner, viewModel, gridFocusRequester, categoriesFocusRequester,
            searchFocusRequester, headerFocusRequester,
            activePanel as MutableState<Boolean>, searchVisible, 0
        ).invoke(this) as DisposableEffectResult
    }

    // Keyed on Unit, so the position is read from gridState only when the screen is disposed,
    // which is the position the user last saw.
    DisposableEffect(Unit) {
        onDispose { viewModel.saveScrollPosition(gridState.firstVisibleItemIndex, gridState.firstVisibleItemScrollOffset) }
    }

    // The opened category is selected in the view model as well, so its special lists load.
    LaunchedEffect(openedCategory) {
        openedCategory?.let { viewModel.selectCategory(it) }
    }

    // Lists, favourites or history changed: cached category contents are stale.
    LaunchedEffect(state.allMoviesCache, state.favorites, state.recentHistory) {
        // This effect and the loader below share the three list keys, so any change that empties
        // the cache also triggers a reload.
        contentCache.clear()
    }

    // A change to any key cancels the running coroutine and starts a new one, so each edit to the
    // search text restarts the load with the latest query.
    LaunchedEffect(openedIndex, searchText.value, state.allMoviesCache, state.favorites, state.recentHistory) {
        loadMoviesRailContent(state, searchText, isContentLoading, categories, openedIndex, contentCache, railContent)
    }

    // Reruns only when the active panel or the search visibility changes; the helper gets every
    // requester and picks the target from activePanel, railContent and searchVisible.
    LaunchedEffect(activePanel.value, searchVisible.value) {
        requestFocusWithRetry(
            categories, categoriesFocusRequester, gridFocusRequester, searchFocusRequester,
            headerFocusRequester, activePanel, railContent, searchVisible
        )
    }

    // Keeps the selected row in view as Up and Down move the selection without moving focus.
    LaunchedEffect(selectedCategoryIndex.intValue) {
        scrollRailIntoView(categories, selectedCategoryIndex.intValue, categoriesListState)
    }

    // activePanel is a key, so coming back to the content panel scrolls to the current selection
    // even if the index did not change.
    LaunchedEffect(selectedItemIndex.intValue, activePanel.value) {
        scrollGridToSelection(GRID_COLUMNS, gridState, activePanel, railContent, selectedItemIndex)
    }

    // remember(categories) rebuilds the handler when the category list changes, so it never works
    // on an older list.
    val onCategoryClick = remember(categories) {
        MovieCategoryLockLambda(
            categories, viewModel, pendingIndex, pendingAction, showPinDialog, openedCategoryId, pageIndex
        )
    }
    // Same class as onCategoryClick, built with the view model first. The PIN dialog calls it with
    // the entered pin and casts the result to Boolean.
    val onPinEntered = remember(categories) {
        MovieCategoryLockLambda(
            viewModel, categories, showPinDialog, pendingIndex, pendingAction, openedCategoryId, pageIndex
        )
    }
    val onLockToggle = remember(categories) {
        CategorySelectHandler(categories, pendingIndex, pendingAction, showPinDialog, 0)
    }
    // These two hold only state holders, so they are remembered without keys and survive
    // recompositions.
    val onSearchToggle = remember { SearchPanelAction(searchVisible, searchText, activePanel, 1) }
    val onQueryChange = remember { SearchQueryHandler(searchText, selectedItemIndex, 0) }
    // Built anew on every composition, so it always works on the current holders.
    val keyHandler = moviesRailsKeyHandler(
        onBack, GRID_COLUMNS, activePanel, searchVisible, searchText, selectedItemIndex
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0F1620))
            .onPreviewKeyEvent { event ->
                // Menu on a category asks the PIN to lock or unlock it.
                if (activePanel.value == ActivePanel.CATEGORIES && event.type == KeyEventType.KeyDown &&
                    event.key == Key.Menu
                ) {
                    // A preview handler sees the key before the panels, so Menu never reaches the
                    // categories list while that panel is active. Returning true consumes it.
                    onLockToggle.invoke(selectedCategoryIndex.intValue)
                    true
                } else {
                    // Every other key goes to keyHandler first; only what it leaves unconsumed
                    // reaches the panels' own onKeyEvent handlers.
                    keyHandler(event)
                }
            }
    ) {
        Row(modifier = Modifier.fillMaxSize()) {
            // onCategoryFocused moves the selection and previews the category in the view model;
            // getOrNull skips the preview for an index outside the list.
            showMovieCategoriesPanel(
                categories = categories,
                counts = state.categoryCounts,
                selectedIndex = selectedCategoryIndex.intValue,
                isFocused = activePanel.value == ActivePanel.CATEGORIES,
                listFocusRequester = categoriesFocusRequester,
                listState = categoriesListState,
                isLoading = state.isLoadingCategories,
                isLocked = { viewModel.isCategoryLocked(it) },
                onCategoryClick = { index -> onCategoryClick.invoke(index) },
                onCategoryFocused = { index ->
                    IntStateSetter(selectedCategoryIndex, 0).invoke(index)
                    categories.getOrNull(index)?.let { viewModel.previewCategory(it) }
                },
                onFocusRight = PanelSwitchAction(railContent, activePanel, selectedItemIndex, 0)::invoke,
                onBack = onBack
            )
            // take never fails past the end. With 130 movies, pages 0, 1 and 2 show 60, 120 and
            // 130, and onLoadMore stops raising the page once (pageIndex + 1) * 60 reaches 130.
            showMovieContentGridPanel(
                items = railContent.value.take((pageIndex.intValue + 1) * PAGE_SIZE),
                selectedIndex = selectedItemIndex.intValue,
                isFocused = activePanel.value == ActivePanel.CONTENT,
                isLoading = isContentLoading.value || state.isLoadingMovies,
                gridFocusRequester = gridFocusRequester,
                gridState = gridState,
                columnCount = GRID_COLUMNS,
                showFavorites = openedCategoryId.value == "___favoritos___",
                favoriteIds = state.favorites,
                title = if (searchText.value.isNotBlank()) "Buscar: ${searchText.value}"
                    else openedCategory?.categoryName ?: "",
                searchActive = searchVisible.value,
                searchQuery = searchText.value,
                searchFocusRequester = searchFocusRequester,
                headerFocusRequester = headerFocusRequester,
                onSearchToggle = onSearchToggle::invoke,
                onQueryChange = onQueryChange,
                onBack = PanelSwitchAction(railContent, activePanel, selectedItemIndex, 2)::invoke,
                onFocusLeft = { CategoryPanelToggle(GRID_COLUMNS, selectedItemIndex, activePanel, 0).invoke() },
                onItemClick = { movie ->
                    // A history entry with a saved position opens the continue-watching card.
                    val historyItem = state.resumableMovies.find { it.id == movie.streamId.toString() }
                    if (historyItem != null) {
                        // History ids are strings, so the match compares against
                        // streamId.toString(). A match keeps the movie and opens the dialog
                        // instead of navigating.
                        selectedMovie.value = movie
                        continueVisible.value = true
                    } else {
                        // Without a history entry the movie opens directly by its streamId.
                        onMovieClick(movie.streamId)
                    }
                },
                onItemFocused = { movie -> selectedItemIndex.intValue = railContent.value.indexOf(movie).coerceAtLeast(0) },
                onToggleFavorite = { movie -> viewModel.toggleFavorite(movie) },
                onLoadMore = {
                    if ((pageIndex.intValue + 1) * PAGE_SIZE < railContent.value.size) pageIndex.intValue++
                }
            )
        }

        // The history entry is looked up again on every composition. If the movie is null or its
        // entry has left resumableMovies, nothing is drawn, although continueVisible stays true.
        if (continueVisible.value) {
            val movie = selectedMovie.value
            val historyItem = state.resumableMovies.find { it.id == movie?.streamId.toString() }
            if (movie != null && historyItem != null) {
                // Back or an outside tap closes the card only by clearing continueVisible;
                // selectedMovie keeps its value.
                Dialog(onDismissRequest = { writeBooleanState(continueVisible, false) }) {
                    Column(
                        modifier = Modifier
                            .width(420.dp)
                            .background(Color(0xFF1A2230), RoundedCornerShape(12.dp))
                            .padding(16.dp)
                    ) {
                        Text(movie.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        // The card receives the holders for visibility and selection and the
                        // category content cache, together with the matched history entry.
                        MoviesRailsCardContent(
                            rowHeight = 48.dp,
                            viewModel = viewModel,
                            context = context,
                            item = historyItem,
                            isPanelOpen = continueVisible,
                            selectedMovie = selectedMovie,
                            moviesByCategory = contentCache,
                            scale = 1f
                        )
                    }
                }
            }
        }

        // Cancelling clears the pending index and action along with the dialog, so no pending
        // target remains from a cancelled PIN.
        if (showPinDialog.value) {
            PinDialog(
                onDismiss = {
                    showPinDialog.value = false
                    pendingIndex.value = null
                    pendingAction.value = null
                },
                onPinEntered = { pin -> onPinEntered.invoke(pin) as Boolean }
            )
        }
    }
}

/** Categories panel: one row per category, moved through with Up/Down, opened with Enter. */
@Composable
fun showMovieCategoriesPanel(
    categories: List<Category>,
    counts: Map<String, Int>,
    selectedIndex: Int,
    isFocused: Boolean,
    listFocusRequester: FocusRequester,
    listState: LazyListState,
    isLoading: Boolean,
    isLocked: (String) -> Boolean,
    onCategoryClick: (Int) -> Unit,
    onCategoryFocused: (Int) -> Unit,
    onFocusRight: () -> Unit,
    onBack: () -> Unit = {}
) {
    // Focus stays on the list itself, not on the rows: arrows only change selectedIndex through
    // onCategoryFocused, and the LazyColumn scrolls through the caller's effect.
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(vertical = 16.dp),
        modifier = Modifier
            .width(260.dp)
            .fillMaxHeight()
            .background(Color.Black.copy(alpha = 0.35f))
            .focusRequester(listFocusRequester)
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                when (event.key) {
                    Key.DirectionDown -> {
                        // At the ends the key is still consumed, so Down on the last row or Up on
                        // the first does nothing and focus does not escape the list.
                        if (selectedIndex < categories.lastIndex) onCategoryFocused(selectedIndex + 1)
                        true
                    }
                    Key.DirectionUp -> {
                        if (selectedIndex > 0) onCategoryFocused(selectedIndex - 1)
                        true
                    }
                    Key.DirectionRight -> {
                        onFocusRight()
                        true
                    }
                    // Enter, D-pad centre and keypad Enter all open the selected category, the
                    // same as tapping it.
                    Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                        onCategoryClick(selectedIndex)
                        true
                    }
                    else -> false
                }
            }
            .focusable(),
        content = {
            MovieCategoriesPanelLambda(
                categories, counts, selectedIndex, isFocused, isLoading, isLocked,
                { index ->
                    onCategoryFocused(index)
                    // A tap first selects the row and then opens it, so the selected and opened
                    // categories match.
                    onCategoryClick(index)
                },
                onCategoryFocused, 0
            ).invoke(this)
        }
    )
}

/** One category row: name, movie count and the lock mark. */
@Composable
fun showMovieCategoryItem(
    category: Category,
    movieCount: Int,
    isSelected: Boolean,
    focusEnabled: Boolean,
    isLoading: Boolean,
    isLocked: Boolean,
    onClick: () -> Unit,
    onFocus: () -> Unit = {}
) {
    // The strong highlight appears only when the row is selected and its panel has focus; a
    // selected row in an unfocused panel gets a faint white background instead.
    val highlighted = isSelected && focusEnabled
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(
                when {
                    highlighted -> primaryColor
                    isSelected -> Color.White.copy(alpha = 0.12f)
                    else -> Color.Transparent
                }
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = category.categoryName,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        // The lock icon takes the place of the count; the count is also hidden while loading or
        // when it is 0.
        if (isLocked) {
            Icon(Icons.Default.Lock, contentDescription = "Bloqueada", tint = Color.White, modifier = Modifier.size(16.dp))
        } else if (!isLoading && movieCount > 0) {
            Text(text = movieCount.toString(), color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
    }
}

/** Header of the content panel: search field or search icon, loading mark and clock. */
@Composable
fun showMovieTopHeaderBar(
    timestamp: Long,
    isFocused: Boolean,
    isLoading: Boolean,
    searchQuery: String,
    searchActive: Boolean,
    showFavorites: Boolean,
    searchFocusRequester: FocusRequester,
    headerFocusRequester: FocusRequester,
    onSearchToggle: () -> Unit,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit
) {
    // The clock text is formatted as 24-hour HH:mm in the device locale and recomputed only when
    // the timestamp changes.
    val clock = remember(timestamp) { SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp)) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        if (searchActive) {
            // The text field replaces the search button while search is active and takes
            // searchFocusRequester; the same onBack is handed to both slots of
            // MovieTopHeaderKeyHandler.
            BasicTextField(
                value = searchQuery,
                onValueChange = onQueryChange,
                singleLine = true,
                textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                cursorBrush = SolidColor(Color.White),
                modifier = Modifier
                    .width(280.dp)
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(6.dp))
                    .border(1.dp, Color.White.copy(alpha = if (isFocused) 0.3f else 0.6f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .focusRequester(searchFocusRequester)
                    .onPreviewKeyEvent(MovieTopHeaderKeyHandler(onBack, onBack)),
                decorationBox = { innerTextField ->
                    MovieTopHeaderPlaceholder(searchQuery, false, innerTextField)
                }
            )
        } else {
            // With search hidden, this round button holds headerFocusRequester. Enter or centre
            // toggles search, and Down calls onBack, which the caller wires to a
            // PanelSwitchAction.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White.copy(alpha = 0.12f))
                    .focusRequester(headerFocusRequester)
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (event.key) {
                            Key.Enter, Key.DirectionCenter -> onSearchToggle()
                            Key.DirectionDown -> onBack()
                            else -> return@onKeyEvent false
                        }
                        // Reached only for Enter, centre and Down, because every other key already
                        // returned false.
                        true
                    }
                    .focusable()
                    .clickable(onClick = onSearchToggle),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Search, contentDescription = "Buscar", tint = Color.White)
            }
        }
        if (isLoading) {
            CircularProgressIndicator(color = primaryColor, strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
        }
        Spacer(modifier = Modifier.weight(1f))
        if (showFavorites) {
            Icon(Icons.Default.Favorite, contentDescription = null, tint = Color.Red, modifier = Modifier.size(20.dp))
        }
        Text(clock, color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
    }
}

/** Content panel: header, title and the grid of the current page(s). */
@Composable
fun showMovieContentGridPanel(
    items: List<Movie>,
    selectedIndex: Int,
    isFocused: Boolean,
    isLoading: Boolean,
    gridFocusRequester: FocusRequester,
    gridState: LazyGridState,
    columnCount: Int,
    showFavorites: Boolean,
    favoriteIds: Set<String>,
    title: String,
    searchActive: Boolean,
    searchQuery: String,
    searchFocusRequester: FocusRequester,
    headerFocusRequester: FocusRequester,
    onSearchToggle: () -> Unit,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit,
    onFocusLeft: () -> Unit,
    onItemClick: (Movie) -> Unit,
    onItemFocused: (Movie) -> Unit,
    onToggleFavorite: (Movie) -> Unit,
    onLoadMore: () -> Unit
) {
    // The timestamp advances every 30 s, so the clock can lag real time by up to 30 s. The loop
    // ends when the effect is cancelled as the panel leaves composition.
    val timestamp = remember { mutableStateOf(System.currentTimeMillis()) }
    LaunchedEffect(Unit) {
        while (true) {
            delay(30_000L)
            timestamp.value = System.currentTimeMillis()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        showMovieTopHeaderBar(
            timestamp.value, isFocused, isLoading, searchQuery, searchActive, showFavorites,
            searchFocusRequester, headerFocusRequester, onSearchToggle, onQueryChange, onBack
        )
        Text(
            text = title,
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp)
        )
        // The empty message is shown only after loading ends, so an empty list during a load shows
        // just the header's progress mark.
        if (items.isEmpty() && !isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No hay películas en esta categoría.", color = Color.White.copy(alpha = 0.7f))
            }
        }
        // Built on every composition from the current items, selection and favourites, and called
        // by the grid for each index.
        val itemContent = GridItemContent(
            items, isFocused, selectedIndex, favoriteIds,
            { }, onItemClick, onItemFocused
        )
        LazyVerticalGrid(
            columns = GridCells.Fixed(columnCount),
            state = gridState,
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(gridFocusRequester)
                .onKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown || items.isEmpty()) return@onKeyEvent false
                    // With 5 columns and selectedIndex 7: Right gives 8, Down 12, Up 2 and Left 6.
                    // At index 5, 5 % 5 == 0, so Left hands focus to the categories panel instead.
                    val target = when (event.key) {
                        Key.DirectionRight -> selectedIndex + 1
                        Key.DirectionDown -> selectedIndex + columnCount
                        Key.DirectionUp -> selectedIndex - columnCount
                        Key.DirectionLeft -> {
                            if (selectedIndex % columnCount == 0) {
                                onFocusLeft()
                                return@onKeyEvent true
                            }
                            selectedIndex - 1
                        }
                        // getOrNull makes Enter a no-op when the selection points past the shown
                        // items.
                        Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                            items.getOrNull(selectedIndex)?.let(onItemClick)
                            return@onKeyEvent true
                        }
                        // Reaches here only if the Box's preview handler and keyHandler leave Menu
                        // unconsumed while the content panel is active.
                        Key.Menu -> {
                            items.getOrNull(selectedIndex)?.let(onToggleFavorite)
                            return@onKeyEvent true
                        }
                        else -> return@onKeyEvent false
                    }
                    // Targets outside the list are dropped but the key is still consumed. For
                    // example, Up from index 2 gives -3, so nothing moves and focus stays in the
                    // grid.
                    if (target in items.indices) {
                        onItemFocused(items[target])
                        // A move into the last row loads another page. With 60 items and 5
                        // columns, any target from 55 on calls onLoadMore.
                        if (target >= items.size - columnCount) onLoadMore()
                    }
                    true
                }
                .focusable()
        ) {
            // Each item's key comes from GridItemsContentAdapter over ItemKeyFunction(8) and the
            // item list, and its content type from GridContentTypeLambda.
            items(
                count = items.size,
                key = GridItemsContentAdapter(ItemKeyFunction(8), items),
                contentType = GridContentTypeLambda(items),
                itemContent = { index -> itemContent(this, index) }
            )
        }
    }
}

/** One poster of the grid: image, title, selection frame and favourite mark. */
@Composable
fun showMovieGridItem(
    movie: Movie,
    isSelected: Boolean,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onFocus: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.clickable(onClick = onClick)) {
        // aspectRatio(0.66f) makes the height the width divided by 0.66, so a 132 dp wide poster
        // is 200 dp tall. The clip comes before the background and the image, so both follow the
        // rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.66f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White.copy(alpha = 0.08f))
                .border(
                    if (isSelected) 3.dp else 0.dp,
                    if (isSelected) Color.White else Color.Transparent,
                    RoundedCornerShape(8.dp)
                )
        ) {
            // Crop fills the whole poster box, cutting the image's edges rather than leaving bars.
            AsyncImage(
                model = movie.streamIcon,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            if (isFavorite) {
                Icon(
                    Icons.Default.Favorite,
                    contentDescription = null,
                    tint = Color.Red,
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).size(18.dp)
                )
            }
        }
        // The selected poster's title is drawn at full white, the others at 80 % alpha.
        Text(
            text = movie.name,
            color = if (isSelected) Color.White else Color.White.copy(alpha = 0.8f),
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/*
 * Builds the series browser: a categories list on the left, a paged poster grid on the right, and
 * dialogs for resuming a series, removing a history entry and entering a PIN. SeriesRailsScreen
 * keeps nearly all UI state in remembered holders and passes them to small callback objects and
 * effect helpers, so the panels below mostly read values and report key presses and clicks. Key
 * events reach the root's preview handler first and then the focused panel's own handler.
 * activePanel decides which panel is drawn as focused and where focus goes. The grid shows the
 * loaded list in pages of PAGE_SIZE, adding a page when the selection reaches the last visible
 * row.
 */
package com.brivero.proplayer.ui.series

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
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
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.components.ActivePanel
import com.brivero.proplayer.ui.components.ItemKeyFunction
import com.brivero.proplayer.ui.home.HomeActionHandler
import com.brivero.proplayer.ui.livetv.LiveTvCallback2
import com.brivero.proplayer.ui.livetv.LiveTvEffectHandler
import com.brivero.proplayer.ui.movies.CategoryPanelToggle
import com.brivero.proplayer.ui.movies.CategorySelectHandler
import com.brivero.proplayer.ui.movies.IntStateSetter
import com.brivero.proplayer.ui.movies.MovieCategoriesPanelLambda
import com.brivero.proplayer.ui.movies.PanelSwitchAction
import com.brivero.proplayer.ui.movies.ResumeFocusObserver
import com.brivero.proplayer.ui.movies.SearchPanelAction
import com.brivero.proplayer.ui.movies.SearchQueryHandler
import com.brivero.proplayer.ui.player.StateUpdateAction
import com.brivero.proplayer.ui.profiles.PinDialog
import com.brivero.proplayer.ui.theme.primaryColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * The grid's cell count, its arrow-key arithmetic, the scroll helper and the left-edge check all
 * use this value, so they stay consistent only while this single constant feeds every one of them.
 */
private const val GRID_COLUMNS = 5
/**
 * Rows added per page: with 5 columns, 60 items is 12 full rows, so a page always ends on a
 * complete row.
 */
private const val PAGE_SIZE = 60

/** The value of a Boolean state holder (Java reads `by` delegates through these). */
fun getBooleanState(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writes the value straight into the holder, so any composable reading state.value recomposes with
 * it. The two setters below do the same.
 */
fun setDialogShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setDialogVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setShowSeriesDeleteDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Category browser for series: categories panel on the left (Continuar Viendo first), a paged grid
 * of the opened category (or of the search over the whole catalogue) on the right, the
 * continue-watching card (delete / restart / continue) for history entries, the delete dialog for
 * history entries and the PIN for locked categories.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SeriesRailsScreen(
    onBack: () -> Unit,
    onSeriesClick: (Int) -> Unit,
    viewModel: SeriesViewModel = hiltViewModel()
) {
    // Read once per recomposition. Each effect below restarts only when its listed keys change,
    // not on every new state.
    val state = viewModel.state
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val categories = remember(state.categories) {
        // A pseudo-category for continue-watching is always placed at index 0. It matches the
        // initial selectedCategoryId and selectedCategoryIndex of 0, so the first row is both
        // highlighted and opened on entry. The list is rebuilt only when state.categories changes.
        listOf(Category("___continuar___", "Continuar Viendo")) + state.categories
    }

    // Decides which panel draws as focused and which FocusRequester the focus helpers target. Key
    // and resume handlers change it.
    val activePanel = remember { mutableStateOf(ActivePanel.CATEGORIES) }
    val selectedCategoryId = remember { mutableStateOf<String?>("___continuar___") }
    val selectedCategoryIndex = remember { mutableIntStateOf(0) }
    val selectedItemIndex = remember { mutableIntStateOf(0) }
    // Kept apart from selectedItemIndex and passed with it to the focus-return effect, so the grid
    // position can be restored after the detail page.
    val savedItemIndex = remember { mutableIntStateOf(0) }
    // Number of extra pages shown. It starts at 0, so the grid first shows PAGE_SIZE items and
    // grows only through onLoadMore.
    val pageIndex = remember { mutableIntStateOf(0) }
    val searchVisible = remember { mutableStateOf(false) }
    val searchQuery = remember { mutableStateOf("") }
    val isLoadingContent = remember { mutableStateOf(false) }
    val seriesList = remember { mutableStateOf(emptyList<Series>()) }
    val showContinueDialog = remember { mutableStateOf(false) }
    val selectedSeries = remember { mutableStateOf<Series?>(null) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val itemToDelete = remember { mutableStateOf<Series?>(null) }
    val showPinDialog = remember { mutableStateOf(false) }
    // The category index and action waiting on the PIN dialog. The dialog's dismiss clears both,
    // so a later PIN entry cannot act on a stale index.
    val pendingIndex = remember { mutableStateOf<Int?>(null) }
    val pendingAction = remember { mutableStateOf<String?>(null) }

    val categoriesFocusRequester = remember { FocusRequester() }
    val gridFocusRequester = remember { FocusRequester() }
    val searchFocusRequester = remember { FocusRequester() }
    val headerFocusRequester = remember { FocusRequester() }
    val categoriesListState = rememberLazyListState()
    val gridState = rememberLazyGridState()

    // This is null when the selected id has no matching entry in categories. The title then falls
    // back to an empty string.
    val openedCategory = categories.firstOrNull { it.categoryId == selectedCategoryId.value }

    // Runs once when the screen enters composition, because the Unit key never changes.
    LaunchedEffect(Unit) {
        viewModel.fetchAllSeriesForCache()
    }

    // Refresh history and favourites on resume and give the focus back to the active panel.
    DisposableEffect(lifecycleOwner) {
        val observer = ResumeFocusObserver(
            viewModel, gridFocusRequester, categoriesFocusRequester, searchFocusRequester,
            headerFocusRequester, activePanel, searchVisible, 1
        )
        lifecycleOwner.lifecycle.addObserver(observer)
        // DisposableEffect calls this result's dispose step when lifecycleOwner changes or the
        // screen leaves composition. That is what keeps the observer from outliving the screen.
        ObserverDisposer(lifecycleOwner, observer)
    }

    // Reloads the rail whenever the opened category, the query, the series cache, the favourites
    // or the history changes. Any of these can change what the grid lists.
    LaunchedEffect(selectedCategoryId.value, searchQuery.value, state.allSeriesCache, state.favorites, state.recentHistory) {
        loadSeriesRail(state, searchQuery, isLoadingContent, categories, selectedCategoryId, seriesList)
    }

    // Runs on every panel switch, so moving between categories, grid and search also moves the
    // real input focus.
    LaunchedEffect(activePanel.value) {
        requestInitialFocus(
            categories, categoriesFocusRequester, gridFocusRequester, searchFocusRequester,
            headerFocusRequester, activePanel, seriesList, searchVisible
        )
    }

    // Back from the detail page: the grid gets the focus again at the series that was opened.
    LaunchedEffect(state.lastFocusedSeriesId) {
        seriesRailsFocusEffect(state, activePanel, savedItemIndex, selectedItemIndex)
    }

    // Keeps the highlighted category row on screen as Up/Down moves the index past the visible
    // rows.
    LaunchedEffect(selectedCategoryIndex.intValue) {
        scrollRailIntoView(categories, selectedCategoryIndex.intValue, categoriesListState)
    }

    // Keyed on both values so that the grid also scrolls when the panel changes, not only when the
    // index does.
    LaunchedEffect(selectedItemIndex.intValue, activePanel.value) {
        scrollGridToSelection(GRID_COLUMNS, gridState, activePanel, seriesList, selectedItemIndex)
    }

    // Remembered with categories as key because these callbacks receive the list at construction.
    // Without the key, they would keep indexing the old list after state.categories changed.
    val onCategoryClick = remember(categories) {
        CategoryLockCallback(
            categories, viewModel, pendingIndex, pendingAction, showPinDialog, selectedCategoryId, pageIndex
        )
    }
    val onPinEntered = remember(categories) {
        CategoryLockCallback(
            viewModel, categories, showPinDialog, pendingIndex, pendingAction, selectedCategoryId, pageIndex
        )
    }
    val onLockToggle = remember(categories) {
        CategorySelectHandler(categories, pendingIndex, pendingAction, showPinDialog, 1)
    }
    val onSearchToggle = remember { SearchPanelAction(searchVisible, searchQuery, activePanel, 4) }
    val onQueryChange = remember { SearchQueryHandler(searchQuery, selectedItemIndex, 1) }
    // The casts fit these Series holders to the handler's Any? parameters. The UNCHECKED_CAST
    // suppression on the function covers them.
    val onItemClick = remember(viewModel, onSeriesClick) {
        LiveTvEffectHandler(
            2, viewModel, onSeriesClick, selectedCategoryId, selectedSeries as MutableState<Any?>,
            showContinueDialog as MutableState<Any?>, selectedItemIndex, savedItemIndex
        )
    }
    val onItemLongClick = remember(viewModel) {
        LiveTvCallback2(viewModel, selectedCategoryId, itemToDelete, showDeleteDialog, 8)
    }
    // Remembered per onBack. Its Boolean result tells Compose whether the event was consumed or
    // should go on to the focused panel.
    val keyHandler = remember(onBack) {
        SeriesRailsKeyHandler(onBack, activePanel, searchVisible, searchQuery, selectedItemIndex, GRID_COLUMNS)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DEFAULT_BACKGROUND_COLOR)
            .onPreviewKeyEvent { event ->
                // Menu on a category asks the PIN to lock or unlock it.
                if (activePanel.value == ActivePanel.CATEGORIES && event.type == KeyEventType.KeyDown &&
                    event.key == Key.Menu
                ) {
                    // Preview handlers run before the children's handlers, so Menu is taken here
                    // before the categories list's onKeyEvent can see it. Returning true stops it
                    // there.
                    onLockToggle.invoke(selectedCategoryIndex.intValue)
                    true
                } else {
                    keyHandler(event)
                }
            }
    ) {
        Row(modifier = Modifier.fillMaxSize()) {
            SeriesCategoriesPanel(
                categories = categories,
                counts = state.categoryCounts,
                selectedIndex = selectedCategoryIndex.intValue,
                isFocused = activePanel.value == ActivePanel.CATEGORIES,
                listFocusRequester = categoriesFocusRequester,
                listState = categoriesListState,
                isLoading = state.isLoadingCategories,
                isLocked = { viewModel.isCategoryLocked(it) },
                onCategoryClick = { index -> onCategoryClick.invoke(index) },
                onCategoryFocused = IntStateSetter(selectedCategoryIndex, 1)::invoke,
                onFocusRight = PanelSwitchAction(seriesList, activePanel, selectedItemIndex, 1)::invoke,
                onBack = onBack
            )
            // The grid receives only the pages unlocked so far. For example, with 130 series:
            // pageIndex 0 shows 60, 1 shows 120, and 2 shows all 130. onLoadMore then stops,
            // because 3 × 60 = 180 is not below 130.
            SeriesContentGridPanel(
                items = seriesList.value.take((pageIndex.intValue + 1) * PAGE_SIZE),
                selectedIndex = selectedItemIndex.intValue,
                isFocused = activePanel.value == ActivePanel.CONTENT,
                isLoading = isLoadingContent.value || state.isLoadingSeries,
                gridFocusRequester = gridFocusRequester,
                gridState = gridState,
                columnCount = GRID_COLUMNS,
                showFavorites = selectedCategoryId.value == "___favoritos___",
                favoriteIds = state.favorites,
                title = if (searchQuery.value.isNotBlank()) "Buscar: ${searchQuery.value}"
                    else openedCategory?.categoryName ?: "",
                searchActive = searchVisible.value,
                searchQuery = searchQuery.value,
                searchFocusRequester = searchFocusRequester,
                headerFocusRequester = headerFocusRequester,
                onSearchToggle = onSearchToggle::invoke,
                onQueryChange = onQueryChange,
                onBack = { activePanel.value = ActivePanel.CONTENT },
                onFocusLeft = { CategoryPanelToggle(GRID_COLUMNS, selectedItemIndex, activePanel, 1).invoke() },
                onItemClick = { series -> onItemClick.invoke(series) },
                onItemFocused = { series -> selectedItemIndex.intValue = seriesList.value.indexOf(series).coerceAtLeast(0) },
                onToggleFavorite = { series -> onItemLongClick.invoke(series) },
                onLoadMore = {
                    if ((pageIndex.intValue + 1) * PAGE_SIZE < seriesList.value.size) pageIndex.intValue++
                }
            )
        }

        if (showContinueDialog.value) {
            val series = selectedSeries.value
            // The dialog needs both the flag and a selected series. If the flag is set while the
            // series is null, nothing is drawn.
            if (series != null) {
                Dialog(onDismissRequest = StateUpdateAction(11, showContinueDialog)::invoke) {
                    Column(
                        modifier = Modifier
                            .width(420.dp)
                            .background(Color(0xFF1A2230), RoundedCornerShape(12.dp))
                            .padding(16.dp)
                    ) {
                        Text(series.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        // Missing resume numbers default to 1 and a missing title to empty, so a
                        // series with no resume data shows "T1:E1 - ".
                        Text(
                            "T${series.resumeSeasonNum ?: 1}:E${series.resumeEpisodeNum ?: 1} - ${series.resumeEpisodeTitle.orEmpty()}",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 14.sp
                        )
                        with(SeriesRailsCardContent(48.dp, viewModel, series, context, onSeriesClick, showContinueDialog, 1f)) {
                            invoke()
                        }
                    }
                }
            }
        }

        if (showDeleteDialog.value) {
            val series = itemToDelete.value
            // As with the continue dialog, nothing is shown until itemToDelete is set.
            if (series != null) {
                AlertDialog(
                    onDismissRequest = StateUpdateAction(11, showDeleteDialog)::invoke,
                    title = { Text("Eliminar del historial") },
                    text = { Text(series.name) },
                    confirmButton = {
                        TextButton(onClick = HomeActionHandler(viewModel, series, showDeleteDialog, 8)::invoke) { Text("Eliminar") }
                    },
                    dismissButton = {
                        TextButton(onClick = StateUpdateAction(11, showDeleteDialog)::invoke) { Text("Cancelar") }
                    }
                )
            }
        }

        if (showPinDialog.value) {
            PinDialog(
                profileName = categories.getOrNull(pendingIndex.value ?: -1)?.categoryName ?: "",
                onDismiss = {
                    showPinDialog.value = false
                    pendingIndex.value = null
                    pendingAction.value = null
                },
                onVerify = { pin -> onPinEntered.invoke(pin) as Boolean }
            )
        }
    }
}

/** Categories panel: one row per category, moved through with Up/Down, opened with Enter. */
@Composable
fun SeriesCategoriesPanel(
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
    // Up/Down never move real focus between rows. Focus stays on this list, and only the selected
    // index changes, through onCategoryFocused.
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
                        // At either end the index is left unchanged, but the key is still
                        // consumed, so focus cannot leave the list upward or downward.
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
                    // Enter opens whatever row is currently selected, not a row under a pointer.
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
                    // The row is selected before it is opened, so a click on a row other than the
                    // highlighted one first moves the highlight there.
                    onCategoryClick(index)
                },
                onCategoryFocused, 1
            ).invoke(this)
        }
    )
}

/** One category row: name, series count and the lock mark. */
@Composable
fun SeriesCategoryItem(
    category: Category,
    seriesCount: Int,
    isSelected: Boolean,
    focusEnabled: Boolean,
    isLoading: Boolean,
    isLocked: Boolean,
    onClick: () -> Unit,
    onFocus: () -> Unit = {}
) {
    // A row is drawn in the primary colour only when it is selected and its panel has focus. A
    // selected row in an unfocused panel gets a faint white background, so the choice stays
    // visible after moving to the grid.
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
        // The lock icon replaces the count. The count appears only when the category is unlocked,
        // loading has finished and there is at least one series.
        if (isLocked) {
            Icon(Icons.Default.Lock, contentDescription = "Bloqueada", tint = Color.White, modifier = Modifier.size(16.dp))
        } else if (!isLoading && seriesCount > 0) {
            Text(text = seriesCount.toString(), color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
    }
}

/** Header of the content panel: search field or search icon, loading mark and clock. */
@Composable
fun SeriesTopHeaderBar(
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
    // The clock text is recomputed only when timestamp changes. It uses 24-hour HH:mm in the
    // device's default locale.
    val clock = remember(timestamp) { SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp)) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // While searching, the header shows the text field, which takes focus through
        // searchFocusRequester. Otherwise it shows the round search button, which takes focus
        // through headerFocusRequester. Only one of the two requesters is attached at a time.
        if (searchActive) {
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
                    .onPreviewKeyEvent(SeriesTopBarKeyHandler(onSearchToggle, onBack)),
                decorationBox = { innerTextField ->
                    SeriesSearchPlaceholder(searchQuery)(innerTextField)
                }
            )
        } else {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White.copy(alpha = 0.12f))
                    .focusRequester(headerFocusRequester)
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown &&
                            (event.key == Key.Enter || event.key == Key.DirectionCenter)
                        ) {
                            // Enter and the centre key are consumed here, so the click handler and
                            // parent handlers do not run a second time for the same key press.
                            onSearchToggle()
                            true
                        } else false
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
        // The spacer takes the remaining width, pushing the favourites heart and the clock to the
        // right edge.
        Spacer(modifier = Modifier.weight(1f))
        if (showFavorites) {
            Icon(Icons.Default.Favorite, contentDescription = null, tint = Color.Red, modifier = Modifier.size(20.dp))
        }
        Text(clock, color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
    }
}

/** Content panel: header, title and the grid of the current page(s). */
@Composable
fun SeriesContentGridPanel(
    items: List<Series>,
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
    onItemClick: (Series) -> Unit,
    onItemFocused: (Series) -> Unit,
    onToggleFavorite: (Series) -> Unit,
    onLoadMore: () -> Unit
) {
    // Only the clock's time lives here. It is refreshed every 30 seconds, so the displayed minute
    // can lag by up to 30 seconds.
    val timestamp = remember { mutableStateOf(System.currentTimeMillis()) }
    LaunchedEffect(Unit) {
        // The loop never ends on its own. LaunchedEffect cancels it during delay when the panel
        // leaves composition.
        while (true) {
            delay(30_000L)
            timestamp.value = System.currentTimeMillis()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        SeriesTopHeaderBar(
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
        // The empty message is held back while loading, so it does not flash before results
        // arrive.
        if (items.isEmpty() && !isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No hay series en esta categoría.", color = Color.White.copy(alpha = 0.7f))
            }
        }
        val itemContent = SeriesContentGridItemBody(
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
                    // The target is a flat index into items. For example, with 5 columns and index
                    // 7: Right gives 8, Down gives 12, Up gives 2, and Left gives 6. Right at 4
                    // gives 5, which wraps to the start of the next row.
                    val target = when (event.key) {
                        Key.DirectionRight -> selectedIndex + 1
                        Key.DirectionDown -> selectedIndex + columnCount
                        Key.DirectionUp -> selectedIndex - columnCount
                        Key.DirectionLeft -> {
                            // Left in the first column (index 0, 5, 10, … with 5 columns) hands
                            // focus to the categories instead of wrapping to the row above.
                            if (selectedIndex % columnCount == 0) {
                                onFocusLeft()
                                return@onKeyEvent true
                            }
                            selectedIndex - 1
                        }
                        Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                            // An out-of-range selection does nothing, but the key is still
                            // consumed.
                            items.getOrNull(selectedIndex)?.let(onItemClick)
                            return@onKeyEvent true
                        }
                        Key.Menu -> {
                            items.getOrNull(selectedIndex)?.let(onToggleFavorite)
                            return@onKeyEvent true
                        }
                        else -> return@onKeyEvent false
                    }
                    // Targets outside the list are ignored but still consumed, so Up on the first
                    // row keeps focus in the grid. Reaching the last row of the visible items asks
                    // for the next page: with 60 items and 5 columns, any target of 55 or more.
                    if (target in items.indices) {
                        onItemFocused(items[target])
                        if (target >= items.size - columnCount) onLoadMore()
                    }
                    true
                }
                .focusable()
        ) {
            // count is the size of the visible pages only, so items beyond them are not composed
            // until onLoadMore raises pageIndex.
            items(
                count = items.size,
                key = SeriesContentGridIndexedContent(ItemKeyFunction(14), items) as (Int) -> Any,
                contentType = SeriesContentGridItemKeyLookup(items),
                itemContent = { index -> itemContent(this, index) }
            )
        }
    }
}

/** One poster of the grid: image, title, selection frame and favourite mark. */
@Composable
fun SeriesGridItem(
    series: Series,
    isSelected: Boolean,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onFocus: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole column, poster and title together, is one click target.
    Column(modifier = modifier.clickable(onClick = onClick)) {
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
            AsyncImage(
                model = series.cover,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            // The heart is drawn after the image, inside the same Box, so it sits over the
            // poster's top-right corner.
            if (isFavorite) {
                Icon(
                    Icons.Default.Favorite,
                    contentDescription = null,
                    tint = Color.Red,
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).size(18.dp)
                )
            }
        }
        // The selected poster's title is full white, and the others are dimmed to 80% alpha.
        Text(
            text = series.name,
            color = if (isSelected) Color.White else Color.White.copy(alpha = 0.8f),
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/*
 * Builds a TV-style, Netflix-like series browser from the SeriesViewModel state.
 * SeriesNetflixScreen turns the cached series, categories, favorites and resumable entries into
 * ordered rows and filters them by the search query. It hands the rows and its shared UI state to
 * SeriesNetflixListBuilder, which fills a LazyColumn. It also rotates a featured series every
 * eight seconds among the five top series. SeriesNetflixTopBar draws the back button, logo,
 * expandable search field and search toggle, and reacts to Enter and D-pad center keys as well as
 * clicks.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.brivero.proplayer.R
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.utils.StringUtils

/**
 * Pantalla principal de series estilo Netflix.
 */
@Composable
fun SeriesNetflixScreen(
    onBack: () -> Unit,
    onSeriesClick: (Int) -> Unit,
    onPlay: ((streamId: String, title: String) -> Unit)? = { _, _ -> },
    sharedViewModel: SeriesViewModel = hiltViewModel()
) {
    val viewModel: SeriesViewModel = sharedViewModel
    val state = viewModel.state

    val context = androidx.compose.ui.platform.LocalContext.current

    // rememberSaveable keeps the query and the search visibility across configuration changes, so
    // an open search survives a rotation.
    val searchQuery = rememberSaveable { mutableStateOf("") }
    val isSearchVisible = rememberSaveable { mutableStateOf(false) }

    // The featured series is held with plain remember, so it starts as null again after recreation
    // and the two effects below set it.
    var heroSeries by remember { mutableStateOf<Series?>(null) }

    // Both requesters are created once and passed to the list builder; the second one is attached
    // to the search text field.
    val firstMenuFocusRequester = remember { androidx.compose.ui.focus.FocusRequester() }
    val focusRequester = remember { androidx.compose.ui.focus.FocusRequester() }
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
    val gridState = rememberLazyListState()

    // Estado para categorías expandidas (mostrar todas las series)
    val expandedCategories = remember { mutableStateOf<Set<String>>(emptySet()) }

    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.fetchAllSeriesForCache()
        viewModel.refreshHistory()
    }

    // Marca de tiempo (en segundos) de hace una semana, fijada al entrar en la pantalla
    val lastWeekThreshold = remember { System.currentTimeMillis() / 1000 - (7 * 24 * 60 * 60) }

    // Las 5 series con portada modificadas más recientemente
    val topSeries = remember(state.allSeriesCache) {
        // Series with a null or blank cover are dropped before sorting. take(5) returns fewer
        // items when fewer covers exist, and an empty list when the cache is empty.
        state.allSeriesCache
            .filter { !it.cover.isNullOrBlank() }
            .sortedWith(SeriesLastModifiedDescending())
            .take(5)
    }

    // Rows are rebuilt whenever any key changes, including the expanded set, so expanding a
    // category recomputes the rows. Row order is resume, then favorites, then the categories in
    // their given order.
    val netflixData = remember(state.categories, state.allSeriesCache, state.favorites, state.resumableSeries, state.recentHistory, expandedCategories.value) {
        val _allSeriesCache = state.allSeriesCache
        val _favorites = state.favorites
        val _resumableSeries = state.resumableSeries
        val _allCategories = state.categories

        val rows = mutableListOf<SeriesCategoryContentRow>()
        
        // 1. Resume Watching
        val watchHistoryEntities = mutableListOf<Series>()
        // Resumable ids are cut at the first underscore, so "123_4_7" and "123_5_1" both become
        // "123". distinct then keeps one entry per series in first-seen order. Ids with no match
        // in the cache are dropped.
        for (resumableId in _resumableSeries.map { it.id.substringBefore("_") }.distinct()) {
            val serie = _allSeriesCache.firstOrNull { it.seriesId.toString() == resumableId }
            if (serie != null) watchHistoryEntities.add(serie)
        }
        if (watchHistoryEntities.isNotEmpty()) {
            // The triple-underscore ids mark these as built-in rows and cannot clash with the real
            // categories filtered below.
            val resCat = Category(categoryId = "___continuar___", categoryName = "Continuar Viendo")
            rows.add(SeriesCategoryContentRow(resCat, isTop10 = false, isResumeRow = true, items = watchHistoryEntities))
        }
        
        // 2. Favorites
        val favSeries = _allSeriesCache.filter { _favorites.contains(it.seriesId.toString()) }
        // Membership compares the favorite ids as strings against seriesId. The row follows the
        // cache order, not the order the favorites were added.
        if (favSeries.isNotEmpty()) {
            val favCat = Category(categoryId = "___favorites___", categoryName = "Mi Lista")
            rows.add(SeriesCategoryContentRow(favCat, isTop10 = false, isResumeRow = false, items = favSeries))
        }
        
        // 3. Categories
        val filteredCategoriesList = _allCategories.filter { 
            // Empty ids, the built-in ids and any name containing "Recién" in any letter case are
            // excluded, so those rows never appear twice.
            it.categoryId.isNotEmpty() && 
            it.categoryId != "___vistos_recientemente___" && 
            it.categoryId != "___favorites___" &&
            it.categoryId != "___todas___" &&
            !it.categoryName.contains("Recién", ignoreCase = true)
        }

        for (category in filteredCategoriesList) {
            // An expanded category shows all its series; otherwise it shows the first 10 in cache
            // order. Each category scans the whole cache.
            val items = if (expandedCategories.value.contains(category.categoryId)) {
                _allSeriesCache.filter { it.categoryId == category.categoryId }
            } else {
                _allSeriesCache.filter { it.categoryId == category.categoryId }.take(10)
            }

            // Categories with no cached series produce no row.
            if (items.isNotEmpty()) {
                rows.add(SeriesCategoryContentRow(category, isTop10 = false, isResumeRow = false, items = items))
            }
        }
        
        rows
    }

    LaunchedEffect(topSeries) {
        // The hero is only set while none has been chosen, so later cache changes don't reset it;
        // the rotation loop takes over from there.
        if (heroSeries == null && topSeries.isNotEmpty()) {
            heroSeries = topSeries[0]
        }
    }

    var currentIndex by remember { mutableIntStateOf(0) }
    // rememberUpdatedState lets the running loop read the newest list without restarting. The
    // effect restarts only when the list size changes, which also restarts the 8-second wait.
    val currentTopSeries by rememberUpdatedState(topSeries)
    LaunchedEffect(topSeries.size) {
        while (true) {
            kotlinx.coroutines.delay(8000)
            if (currentTopSeries.isNotEmpty()) {
                // The modulo wraps the index against the current size. With 5 series, index 4
                // becomes (4 + 1) % 5 = 0. The first tick moves from the initial hero at index 0
                // to index 1.
                currentIndex = (currentIndex + 1) % currentTopSeries.size
                heroSeries = currentTopSeries[currentIndex]
            }
        }
    }

    // A blank query returns the rows unchanged. Otherwise the query and every name go through
    // normalizeForSearch and are matched as substrings, with a null name treated as empty. Rows
    // left with no matches are removed, and each row keeps its category and flags.
    val fuseresult = remember(netflixData, searchQuery.value) {
        val query = searchQuery.value
        if (query.isBlank()) return@remember netflixData
        val q = StringUtils.normalizeForSearch(query)
        netflixData.mapNotNull { rowData ->
            val filteredItems = rowData.items.filter { 
                StringUtils.normalizeForSearch(it.name.orEmpty()).contains(q)
            }
            if (filteredItems.isEmpty()) null else SeriesCategoryContentRow(rowData.category, rowData.isTop10, rowData.isResumeRow, filteredItems)
        }
    }

    // While search is open, back closes it and clears the query. When search is hidden the handler
    // is disabled, so back reaches the outer handler.
    androidx.activity.compose.BackHandler(enabled = isSearchVisible.value) {
        isSearchVisible.value = false
        searchQuery.value = ""
    }

    Box(modifier = Modifier.fillMaxSize().background(DEFAULT_BACKGROUND_COLOR)) {
        LazyColumn(
            state = gridState,
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The builder is given all the screen state and then invoked with the LazyColumn scope
            // to emit the rows. A null onPlay is replaced by a no-op.
            SeriesNetflixListBuilder(
                rows = fuseresult,
                firstMenuFocusRequester = firstMenuFocusRequester,
                focusRequesterSearch = focusRequester,
                isSearchVisible = isSearchVisible,
                searchQuery = searchQuery,
                focusManager = focusManager,
                onBack = onBack,
                state = state,
                viewModel = viewModel,
                context = context,
                onSeriesClick = onSeriesClick,
                onPlay = onPlay ?: { _, _ -> },
                lastWeekThreshold = lastWeekThreshold,
                expandedCategories = expandedCategories
            ).invoke(this)
        }
    }
}

/**
 * Draws a stateless top bar. The caller owns the search visibility and query, and every action is
 * reported back through the callbacks.
 */
@Composable
internal fun SeriesNetflixTopBar(
    showSearch: Boolean,
    searchQuery: String,
    focusRequesterSearch: androidx.compose.ui.focus.FocusRequester,
    focusRequesterHamburger: androidx.compose.ui.focus.FocusRequester,
    onToggleSearch: () -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onNavigateToSearch: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Tracks focus locally so the search button can show a light highlight when selected with the
    // D-pad.
    var isSearchButtonFocused by remember { mutableStateOf(false) }

    // The gradient fades from 70% black to transparent so the icons stay readable over the content
    // behind the bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color.Black.copy(alpha = 0.7f),
                        Color.Transparent
                    )
                )
            )
            .padding(horizontal = 48.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back-arrow button reports its click through CallbackInvoker with onMenuClick.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable {
                        CallbackInvoker(2, onMenuClick).invoke()
                    },
                contentAlignment = Alignment.Center
            ) {

                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Atrás",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            Image(
                painter = painterResource(id = R.drawable.logo_nf_series),
                contentDescription = "Logo",
                modifier = Modifier
                    .height(40.dp)
                    .padding(8.dp),
                contentScale = ContentScale.Fit
            )
        }

        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The field expands and shrinks horizontally as showSearch toggles, and is absent from
            // the layout while hidden.
            AnimatedVisibility(
                visible = showSearch,
                enter = expandHorizontally(),
                exit = shrinkHorizontally()
            ) {
                Box(
                    modifier = Modifier
                        .width(220.dp)
                        .height(36.dp)
                        .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(4.dp))
                        .border(1.dp, Color.White.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The field is controlled: it shows the caller's query and only reports edits
                    // through onSearchQueryChange.
                    BasicTextField(
                        value = searchQuery,
                        onValueChange = onSearchQueryChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequesterSearch)
                            .onPreviewKeyEvent { event ->
                                if (event.type == KeyEventType.KeyDown) {
                                    // The preview handler runs before the text field sees the key.
                                    // Enter or center on key down calls onNavigateToSearch and is
                                    // consumed, while key up and all other keys pass through so
                                    // typing still works.
                                    when (event.key) {
                                        Key.Enter, Key.DirectionCenter -> {
                                            onNavigateToSearch()
                                            true
                                        }
                                        else -> false
                                    }
                                } else false
                            },
                        textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                        singleLine = true,
                        cursorBrush = SolidColor(Color.White),
                        decorationBox = { innerTextField -> innerTextField() }
                    )
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            // The search toggle can be reached with the D-pad through focusable, and can be
            // activated by a key press or a click. The requester passed in as
            // focusRequesterHamburger is attached here.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(if (isSearchButtonFocused) Color.White.copy(alpha = 0.2f) else Color.Transparent)
                    .focusRequester(focusRequesterHamburger)
                    .onFocusChanged { isSearchButtonFocused = it.isFocused }
                    .focusable()
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown &&
                            (event.key == Key.Enter || event.key == Key.DirectionCenter)
                        ) {
                            // Returning true consumes the key-down event so it doesn't travel
                            // further up the tree.
                            onToggleSearch()
                            true
                        } else false
                    }
                    .clickable {
                        CallbackInvoker(3, onToggleSearch).invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = "Buscar",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * The dark background painted behind the whole series screen.
 */
val DEFAULT_BACKGROUND_COLOR  = Color(0xFF0F1620)
const val DEFAULT_INDEX = 0

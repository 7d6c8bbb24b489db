/*
 * Builds the content-request screen and the smaller composables it is made of.
 * ContentRequestsScreen collects the view model's state and starts the trending and user-request
 * loads once. On each recomposition it picks one body: the request list, a spinner, TMDB search
 * results, trending titles or an empty state. Screen-local flags (search open, bar focused, list
 * shown, chosen result) live in remembered MutableStates, which are passed with the view model
 * into action objects cast to lambdas and handed down as callbacks. Choosing a grid card stores it
 * in selectedResult, which opens a Dialog holding SearchResultCard; its main button depends on
 * state.catalogMatches and state.requestedIds.
 */
package com.brivero.proplayer.ui.requests

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.brivero.proplayer.ui.components.PlayerActionLambda
import com.brivero.proplayer.ui.epg.EpgListBuilder
import com.brivero.proplayer.ui.home.HomeActionHandler
import com.brivero.proplayer.ui.movies.MoviePlaybackAction
import com.brivero.proplayer.ui.theme.BackgroundDark
import com.brivero.proplayer.ui.theme.BorderDark
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.successColor
import com.brivero.proplayer.ui.theme.warmColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Content requests: the panel's TMDB trending titles, a TMDB search whose typed text also shows
 * the matching titles of the local catalogue (a match opens its detail), a result's card to send
 * a request to the panel, and the device's own requests.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ContentRequestsScreen(
    onBack: () -> Unit,
    onMovieClick: (Int) -> Unit,
    onSeriesClick: (Int) -> Unit,
    viewModel: ContentRequestsViewModel = hiltViewModel()
) {
    // Every emission of the view model's state recomposes this whole function, because state.value
    // is read below as current.
    val state = viewModel.state.collectAsState()
    // These use remember, not rememberSaveable, so they survive recomposition but reset when the
    // screen leaves composition or the configuration changes.
    val searchActive = remember { mutableStateOf(false) }
    val searchFocused = remember { mutableStateOf(false) }
    val showRequests = remember { mutableStateOf(false) }
    val selectedResult = remember { mutableStateOf<TmdbSearchResult?>(null) }
    // searchFocus goes to whichever SearchBar branch is composed: the inactive button or the text
    // field. clearFocus is attached to the bar's "Cerrar" button, and gridFocus to the grid that
    // is currently shown.
    val searchFocus = remember { FocusRequester() }
    val clearFocus = remember { FocusRequester() }
    val gridFocus = remember { FocusRequester() }
    // The controller can be null when no software keyboard is available; it is passed on as is.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, so this runs once per entry into composition, not on recomposition; trending
    // is started before the user requests.
    LaunchedEffect(Unit) {
        viewModel.loadTrending()
        viewModel.loadUserRequests()
    }
    // Back closes the open layer first (result card, local matches, search), then leaves.
    BackHandler(onBack = MoviePlaybackAction(viewModel, onBack, selectedResult, state, searchActive) as () -> Unit)

    val current = state.value
    // onPreviewKeyEvent runs before any child's key handlers, so this handler sees every key
    // before the text field, grid or request list does; if it returns true, the key is consumed
    // there.
    Column(
        Modifier.fillMaxSize().background(BackgroundDark).padding(24.dp)
            .onPreviewKeyEvent(RequestsBackKeyAction(viewModel, selectedResult, state, searchActive))
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = InvokeBothLambda(0, onBack) as () -> Unit) {
                Icon(Icons.Default.ArrowBack, "Volver", tint = whiteColor)
            }
            Text("Solicitar contenido", color = whiteColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            // The weighted spacer takes all free width, which pushes the requests button to the
            // right edge.
            Spacer(Modifier.weight(1f))
            // The count comes straight from the loaded list, e.g. three requests give "Mis
            // solicitudes (3)"; selected keeps the button filled while the list is shown.
            FocusableButton(
                text = "Mis solicitudes (${current.userRequests.size})",
                icon = Icons.Default.List,
                selected = getStateValue(showRequests),
                onClick = SearchStateAction(1, showRequests) as () -> Unit
            )
        }
        // onFocusChanged on this non-focusable Box reports the focus of its children, so
        // searchFocused is true whenever any element of the search bar holds focus.
        Box(Modifier.onFocusChanged(FocusChangeHandler(SearchQueryAction(viewModel, 0) as () -> Unit, searchFocused))) {
            // The arguments are positional in SearchBar's order: onSearch, onQueryChange, onBack,
            // onSubmit, onClose. The two ClearSearchAction calls differ only in their last number,
            // and swapping them would swap the back arrow and the close button.
            SearchBar(
                getStateValue(searchActive), current.searchQuery, getStateValue(searchFocused), searchFocus, clearFocus,
                SearchStateAction(2, searchActive) as () -> Unit,
                SearchKeyboardAction(viewModel, 1),
                ClearSearchAction(viewModel, searchFocus, searchActive, 1) as () -> Unit,
                HomeActionHandler(viewModel, keyboardController, gridFocus, 7) as () -> Unit,
                ClearSearchAction(viewModel, searchFocus, searchActive, 0) as () -> Unit
            )
        }
        StatusMessage(current.statusMessage, current.isError)
        // AnimatedVisibility animates the section in and out as showLocalMatches flips; the
        // returned lambda is invoked with the AnimatedVisibilityScope as its receiver.
        AnimatedVisibility(visible = current.showLocalMatches) {
            ContentRequestsLocalMatches(viewModel, onMovieClick, onSeriesClick, state)(this)
        }
        when {
            // Branch order sets the priority: the request list hides everything else, even during
            // a search. The spinner covers trending only while nothing is loaded yet, so a reload
            // with 20 items already present keeps showing them.
            getStateValue(showRequests) -> UserRequestsList(
                current.userRequests, ItemDetailBackKeyAction(SearchStateAction(1, showRequests) as () -> Unit),
                SearchStateAction(1, showRequests) as () -> Unit
            )
            current.isSearching || (current.isLoadingTrending && current.trendingItems.isEmpty()) ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = primaryColor) }
            // Search results win over trending; both grids share gridFocus and catalogMatches, and
            // each passes its own handler to store the chosen result.
            current.searchResults.isNotEmpty() -> {
                SectionTitle("Resultados en TMDB")
                ContentGrid(current.searchResults, current.catalogMatches, FocusSelectHandler(3, selectedResult), gridFocus)
            }
            current.trendingItems.isNotEmpty() -> {
                SectionTitle("Tendencias")
                ContentGrid(current.trendingItems, current.catalogMatches, FocusSelectHandler(2, selectedResult), gridFocus)
            }
            else -> EmptyState(SearchStateAction(2, searchActive) as () -> Unit)
        }
    }

    // The dialog is drawn outside the Column, so it overlays whichever body is showing; it is
    // composed only while a result is chosen.
    val selected = selectedResult.value
    if (selected != null) {
        // The catalogue lookup uses only the TMDB id, with no media type, and gives null when the
        // title is not held.
        val match = current.catalogMatches[selected.id]
        // Dismissing the dialog goes through the same action as the card's "Cerrar" button.
        Dialog(onDismissRequest = SearchStateAction(0, selectedResult) as () -> Unit) {
            SearchResultCard(
                selected, match, selected.id in current.requestedIds,
                HomeActionHandler(viewModel, selected, selectedResult, 6) as () -> Unit,
                SearchStateAction(0, selectedResult) as () -> Unit,
                PlayerActionLambda(match, selectedResult, onMovieClick, onSeriesClick) as () -> Unit
            )
        }
    }
}

/** Reads the screen's Boolean states (search active, my requests shown). */
fun getStateValue(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writing counterpart of getStateValue; assigning the value schedules recomposition of every
 * reader of that state.
 */
fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Shared heading for the "Resultados en TMDB" and "Tendencias" sections.
 */
@Composable
private fun SectionTitle(title: String) {
    Text(title, color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(vertical = 8.dp))
}

/**
 * Inactive: a button that opens the search. Active: the query field (the keyboard's search
 * action and the "Buscar" button submit it), back and close.
 */
@Composable
fun SearchBar(
    isActive: Boolean,
    query: String,
    isFocused: Boolean,
    searchFocus: FocusRequester,
    clearFocus: FocusRequester,
    onSearch: () -> Unit,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit,
    onSubmit: () -> Unit,
    onClose: () -> Unit
) {
    // Keyed on isActive, so the effect restarts each time the search opens or closes. It runs
    // after the composition that swapped branches, so searchFocus is already attached to the
    // field. If requestFocus throws because nothing is attached, the exception is swallowed and
    // focus stays where it was.
    LaunchedEffect(isActive) {
        if (isActive) {
            try {
                searchFocus.requestFocus()
            } catch (_: Exception) {}
        }
    }
    Row(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // In this branch searchFocus is attached to the button, so focusing it lands on the button
        // until the field replaces it.
        if (!isActive) {
            FocusableButton(Modifier.weight(1f), "Buscar película o serie", Icons.Default.Search, focusRequester = searchFocus, onClick = onSearch)
        } else {
            IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "Cerrar búsqueda", tint = whiteColor) }
            OutlinedTextField(
                value = query,
                onValueChange = onQueryChange,
                singleLine = true,
                placeholder = { Text("Título de la película o serie", color = TextMuted) },
                leadingIcon = { Icon(Icons.Default.Search, null, tint = if (isFocused) primaryColor else lightGrayColor) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = SearchKeyboardAction(onSubmit, 0)),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = whiteColor, unfocusedTextColor = whiteColor,
                    focusedBorderColor = primaryColor, unfocusedBorderColor = BorderDark
                ),
                modifier = Modifier.weight(1f).focusRequester(searchFocus)
            )
            FocusableButton(text = "Buscar", icon = Icons.Default.Search, onClick = onSubmit)
            FocusableButton(text = "Cerrar", icon = Icons.Default.Close, focusRequester = clearFocus, onClick = onClose)
        }
    }
}

/** A button that grows and fills with [activeColor] while focused or selected. */
@JvmName("FocusableButton")
@Composable
fun FocusableButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: ImageVector,
    selected: Boolean = false,
    activeColor: Color = primaryColor,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit
) {
    // Each button keeps its own focus flag; scale animates between 1 and 1.05 instead of jumping.
    val focused = remember { mutableStateOf(false) }
    val scale = animateFloatAsState(if (focused.value) 1.05f else 1f, label = "buttonScale")
    // Order in this chain matters. onFocusChanged watches the focus target that clickable adds
    // further down. clip comes before background, so the fill is rounded. padding comes after
    // clickable, so the padded area is also clickable.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged(FocusSelectHandler(0, focused))
            .graphicsLayer(ScaleYLayerBlock(scale, 1))
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused.value || selected) activeColor else CardSurface)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Icon(icon, contentDescription = null, tint = whiteColor, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(text, color = whiteColor, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** The outcome of the last search or request: green, or red for an error. */
@Composable
fun StatusMessage(text: String, isError: Boolean) {
    // An empty message returns early and reserves no vertical space.
    if (text.isEmpty()) return
    Text(text, color = if (isError) redLightColor else successColor, fontSize = 14.sp, modifier = Modifier.padding(vertical = 4.dp))
}

/** The titles of the local catalogue that match the query; each opens its detail. */
@Suppress("UNCHECKED_CAST")
@Composable
fun LocalMatchesSection(
    matches: List<LocalCatalogItem>,
    onSelect: (LocalCatalogItem) -> Any?,
    onDismiss: () -> Unit
) {
    // The first padding is the outer margin; the padding after background is the inner space
    // inside the card surface.
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(12.dp)).background(CardSurface).padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Ya en tu catálogo (${matches.size})", color = successColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.weight(1f))
            FocusableButton(text = "Ocultar", icon = Icons.Default.Close, onClick = onDismiss)
        }
        Spacer(Modifier.height(8.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Lazy list keys must be unique. Joining media type and id keeps a movie and a series
            // that share an id apart, e.g. "movie_12" and "tv_12".
            items(matches, key = { "${it.mediaType}_${it.id}" }) { item ->
                FocusableButton(
                    text = item.name,
                    icon = if (item.mediaType == "movie") Icons.Default.Movie else Icons.Default.Tv,
                    activeColor = successColor,
                    onClick = CatalogItemAction(1, onSelect, item) as () -> Unit
                )
            }
        }
    }
}

/** Trending or search results as a grid of cards; a card marks the titles already in the catalogue. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ContentGrid(
    items: List<TmdbSearchResult>,
    catalogMatches: Map<Int, CatalogMatch>,
    onSelect: (TmdbSearchResult) -> Unit,
    focusRequester: FocusRequester
) {
    // Both values are keyed on items: a new result list gets a fresh FocusRequester per item and
    // resets selectedIndex to 0.
    val requesters = remember(items) { items.map { FocusRequester() } }
    val selectedIndex = remember(items) { mutableStateOf(0) }
    // Adaptive(150.dp) fits as many columns of at least 150dp as the width allows, counting the
    // spacing. With 1000dp and 14dp spacing, (1000 + 14) / (150 + 14) gives 6 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = Modifier.fillMaxSize().focusRequester(focusRequester),
        contentPadding = PaddingValues(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        content = EpgListBuilder(items, catalogMatches, requesters, onSelect, selectedIndex) as LazyGridScope.() -> Unit
    )
}

/** A TMDB title's poster card, marked "En catálogo" when the catalogue holds it. */
@Composable
fun ContentCard(
    result: TmdbSearchResult,
    isOwned: Boolean,
    onSelect: () -> Unit,
    focusRequester: FocusRequester? = null,
    onFocus: () -> Unit = {}
) {
    // Cards grow to 1.08 when focused, more than the 1.05 of FocusableButton.
    val focused = remember { mutableStateOf(false) }
    val scale = animateFloatAsState(if (focused.value) 1.08f else 1f, label = "cardScale")
    // The fixed 150dp width matches the grid's minimum cell, so in a wider cell the card keeps its
    // width and does not stretch.
    Column(
        Modifier.width(150.dp)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged(FocusChangeHandler(onFocus, focused))
            .graphicsLayer(ScaleYLayerBlock(scale, 0))
            .clip(RoundedCornerShape(10.dp))
            .border(2.dp, if (focused.value) primaryColor else Color.Transparent, RoundedCornerShape(10.dp))
            .clickable(onClick = onSelect)
    ) {
        Box {
            AsyncImage(
                model = result.posterUrl,
                contentDescription = result.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(210.dp).background(CardSurface)
            )
            // Inside the Box, the badge is drawn over the poster's top-start corner.
            if (isOwned) {
                Text(
                    "En catálogo", color = whiteColor, fontSize = 11.sp,
                    modifier = Modifier.padding(6.dp).clip(RoundedCornerShape(6.dp)).background(successColor).padding(horizontal = 6.dp, vertical = 2.dp)
                )
            }
        }
        Text(result.title, color = whiteColor, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp))
        // Empty parts are dropped before joining, so a movie from 2021 reads "Película · 2021",
        // and a series with no year reads just "Serie".
        Text(
            listOf(if (result.mediaType == "movie") "Película" else "Serie", result.year).filter { it.isNotEmpty() }.joinToString(" · "),
            color = lightGrayColor, fontSize = 12.sp, modifier = Modifier.padding(start = 6.dp, end = 6.dp, bottom = 6.dp)
        )
    }
}

/**
 * The chosen TMDB title: a title the catalogue holds opens there, any other can be requested
 * once.
 */
@Composable
fun SearchResultCard(
    result: TmdbSearchResult,
    match: CatalogMatch?,
    isRequested: Boolean,
    onRequest: () -> Unit,
    onClose: () -> Unit,
    onOpenInCatalog: () -> Unit
) {
    // Focus starts on the main action button, whichever of the three branches below supplies it.
    val actionFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        try {
            actionFocus.requestFocus()
        } catch (_: Exception) {}
    }
    Row(Modifier.width(620.dp).clip(RoundedCornerShape(16.dp)).background(CardSurface).padding(20.dp)) {
        AsyncImage(
            model = result.posterUrl,
            contentDescription = result.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(140.dp, 210.dp).clip(RoundedCornerShape(10.dp)).background(BackgroundDark)
        )
        Spacer(Modifier.width(20.dp))
        Column(Modifier.weight(1f)) {
            Text(result.title, color = whiteColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // A vote of 7.84 becomes "★ 7.8", and a vote of 0 is dropped. format uses the default
            // locale, so the decimal separator can be a comma.
            Text(
                listOf(if (result.mediaType == "movie") "Película" else "Serie", result.year,
                    if (result.voteAverage > 0) "★ %.1f".format(result.voteAverage) else "").filter { it.isNotEmpty() }.joinToString(" · "),
                color = lightGrayColor, fontSize = 14.sp
            )
            if (result.overview.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(result.overview, color = lightGrayColor, fontSize = 13.sp, maxLines = 5, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // A catalogue match takes precedence over a request. An already requested title
                // gets a button that only closes the card, so this card cannot send the same title
                // twice. Only one branch is composed, so actionFocus is attached once.
                when {
                    match != null -> FocusableButton(
                        text = "Ver en catálogo", icon = Icons.Default.PlayArrow, activeColor = successColor,
                        focusRequester = actionFocus, onClick = onOpenInCatalog
                    )
                    isRequested -> FocusableButton(
                        text = "Ya solicitado", icon = Icons.Default.CheckCircle, focusRequester = actionFocus, onClick = onClose
                    )
                    else -> FocusableButton(text = "Solicitar", icon = Icons.Default.Send, focusRequester = actionFocus, onClick = onRequest)
                }
                FocusableButton(text = "Cerrar", icon = Icons.Default.Close, onClick = onClose)
            }
        }
    }
}

/** The device's requests with their status; Back or "Cerrar" closes the list. */
@Composable
fun UserRequestsList(
    requests: List<UserContentRequest>,
    onKeyEvent: (KeyEvent) -> Boolean,
    onClose: () -> Unit
) {
    // Focus starts on "Cerrar" when the list opens, so a confirm press right away closes it.
    val closeFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        try {
            closeFocus.requestFocus()
        } catch (_: Exception) {}
    }
    // onKeyEvent on the Column receives keys that a focused child does not consume, which is how
    // the passed handler sees Back from inside the list.
    Column(Modifier.fillMaxSize().onKeyEvent(onKeyEvent)) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 8.dp)) {
            Text("Mis solicitudes", color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.weight(1f))
            FocusableButton(text = "Cerrar", icon = Icons.Default.Close, focusRequester = closeFocus, onClick = onClose)
        }
        // The empty message sits above a LazyColumn that is still composed, with no items.
        if (requests.isEmpty()) {
            Text("Aún no has solicitado ningún título", color = lightGrayColor, fontSize = 15.sp, modifier = Modifier.padding(vertical = 16.dp))
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys use the request id; two requests with the same id would break the lazy list's
            // keying.
            items(requests, key = { it.id }) { request ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(CardSurface).focusable().padding(12.dp)
                ) {
                    AsyncImage(
                        model = request.posterUrl,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(48.dp, 72.dp).clip(RoundedCornerShape(6.dp)).background(BackgroundDark)
                    )
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(request.title, color = whiteColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        // createdAt is shown as it arrives, with no date formatting.
                        Text(
                            listOf(if (request.mediaType == "movie") "Película" else "Serie", request.year, request.createdAt)
                                .filter { it.isNotEmpty() }.joinToString(" · "),
                            color = lightGrayColor, fontSize = 13.sp
                        )
                    }
                    RequestStatusLabel(request.status)
                }
            }
        }
    }
}

/** A request's status as a coloured label. */
@Composable
fun RequestStatusLabel(status: String) {
    // Two statuses share "Disponible"; any other value is shown raw on a muted label, e.g.
    // "processing" appears as "processing".
    val (label, color) = when (status) {
        "pending" -> "Pendiente" to warmColor
        "completed", "approved" -> "Disponible" to successColor
        "rejected" -> "Rechazada" to redLightColor
        else -> status to TextMuted
    }
    Text(
        label, color = whiteColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(color).padding(horizontal = 10.dp, vertical = 4.dp)
    )
}

/** Shown when the panel gives no trending titles: the search is the way on. */
@Composable
fun EmptyState(onSearch: () -> Unit) {
    // Shown only when there are no search results and trending loaded nothing; its button calls
    // the same action as the inactive search button.
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Icon(Icons.Default.Movie, contentDescription = null, tint = TextMuted, modifier = Modifier.size(64.dp))
        Spacer(Modifier.height(12.dp))
        Text("No hay tendencias disponibles", color = lightGrayColor, fontSize = 18.sp)
        Text("Busca una película o serie para solicitarla", color = TextMuted, fontSize = 14.sp)
        Spacer(Modifier.height(16.dp))
        FocusableButton(text = "Buscar", icon = Icons.Default.Search, onClick = onSearch)
    }
}

package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.R
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.theme.Accent
import com.brivero.proplayer.ui.theme.CardBackground
import com.brivero.proplayer.ui.theme.FocusHighlight
import com.brivero.proplayer.ui.theme.IconMuted
import com.brivero.proplayer.ui.theme.PanelBackground
import com.brivero.proplayer.ui.theme.SnackbarBackground
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.TextPrimary
import com.brivero.proplayer.ui.theme.TextSecondary

@Composable
private fun LiveTvContent(
    state: LiveTvState,
    isTv: Boolean,
    hasFocusOnStart: Boolean,
    requester: FocusRequester,
    selectedIndex: Int,
    onCategoryClick: (Int) -> Unit,
    categoryIndex: Int,
    onCategorySelected: (Category, Int) -> Unit,
    onCategoryChange: (Category) -> Unit,
    onChannelChange: (Int) -> Unit,
    channelIndex: Int,
    onChannelMove: (Int) -> Unit,
    onChannelSelected: (LiveStream, Int) -> Unit,
    onChannelClick: (LiveStream) -> Unit,
    onChannelLongClick: (LiveStream) -> Unit = {},
    onSearchQuery: (String) -> Unit,
    onSearchClear: () -> Unit,
    stream: LiveStream?,
    listing: EpgListing?,
    listing1: EpgListing?,
    epgList: List<EpgListing> = emptyList(),
    isLoading: Boolean,
    hasError: Boolean,
    showPlayer: Boolean = false,
    epgMap: Map<Int, EpgListing>,
    categoriesState: LazyListState,
    channelsState: LazyListState,
    manager: ExoPlayerManager,
    isFavoriteFlag: Boolean,
    onPlayerToggle: () -> Unit,
    onSelect: (LiveStream) -> Unit,
    onLongPress: (LiveStream) -> Unit = {},
    onBack: () -> Unit,
    onNavigate: () -> Unit,
    onPlayerSwipe: () -> Unit = {},
    onFavoriteToggle: () -> Unit = {},
    onChannelAction: (LiveStream) -> Unit = {},
    showControls: Boolean = false,
    onClose: () -> Unit = {}
) {
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize().padding(4.dp),
        verticalArrangement = Arrangement.Top
    ) {
        var isSearchVisible by remember { mutableStateOf(false) }
        val searchFocusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current

        // Abrir teclado al activar búsqueda
        LaunchedEffect(isSearchVisible) {
            if (isSearchVisible) {
                searchFocusRequester.requestFocus()
            }
        }

        // ── Barra de búsqueda ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!isSearchVisible) {
                // Botón atrás
                Box(
                    modifier = Modifier.size(if (isTv) 32.dp else 40.dp).clip(RoundedCornerShape(50)).clickable { onBack() }, 
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack, 
                        contentDescription = "Atrás", 
                        modifier = Modifier.size(if (isTv) 18.dp else 24.dp), 
                        tint = Color.White
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))

                // Logo
                Image(
                    painter = painterResource(R.drawable.logo),
                    contentDescription = "Logo",
                    modifier = Modifier.height(if (isTv) 30.dp else 40.dp).clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Fit
                )

                // The weighted spacer pushes the search chip, the search button and the clock to
                // the right edge.
                Spacer(modifier = Modifier.weight(1f))

                // Indicador de búsqueda activa
                if (state.searchQuery.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Accent.copy(alpha = 0.2f))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The query is shown in quotes and capped at 120dp with an ellipsis, so a
                        // long query cannot push the search button and clock off the row.
                        Text(
                            text = "\"${state.searchQuery}\"",
                            color = Accent,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.widthIn(max = 120.dp)
                        )
                        Spacer(Modifier.width(4.dp))
                        Icon(
                            Icons.Default.Clear, "Limpiar búsqueda",
                            modifier = Modifier.size(16.dp).clickable { onSearchClear() },
                            tint = Accent
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                }

                // Botón lupa
                var isSearchFocused by remember { mutableStateOf(false) }
                IconButton(
                    onClick = { isSearchVisible = true }, 
                    modifier = Modifier.size(40.dp)
                        .onFocusChanged { isSearchFocused = it.isFocused }
                        .background(
                            if (isSearchFocused) Accent.copy(alpha = 0.3f) else Color.Transparent,
                            RoundedCornerShape(8.dp)
                        ),
                ) {
                    Icon(
                        imageVector = Icons.Default.Search, 
                        contentDescription = "Buscar", 
                        modifier = Modifier.size(24.dp), 
                        tint = if (isSearchFocused) FocusHighlight else TextMuted
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))
                LiveTvClock()
            } else {
                // Modo búsqueda - barra de texto
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(PanelBackground, RoundedCornerShape(12.dp))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Default.Search, null, modifier = Modifier.size(24.dp), tint = Accent)
                    BasicTextField(
                        value = state.searchQuery,
                        onValueChange = onSearchQuery,
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(searchFocusRequester)
                            .onKeyEvent { keyEvent ->
                                if (keyEvent.type == KeyEventType.KeyDown) {
                                    when (keyEvent.key) {
                                        Key.Back, Key.Escape -> {
                                            isSearchVisible = false
                                            keyboardController?.hide()
                                            return@onKeyEvent true
                                        }
                                    }
                                }
                                // Every other key is left unconsumed so typing and cursor keys
                                // keep working in the field.
                                false
                            },
                        textStyle = LocalTextStyle.current.copy(color = TextPrimary, fontSize = 16.sp),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = {
                            isSearchVisible = false
                            keyboardController?.hide()
                        }),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            if (state.searchQuery.isEmpty()) {
                                Text("Buscar canales...", color = TextMuted, fontSize = 16.sp)
                            }
                            innerTextField()
                        }
                    )
                    // The clear button shows only when there is text to clear.
                    if (state.searchQuery.isNotEmpty()) {
                        IconButton(
                            onClick = { onSearchClear() },
                            modifier = Modifier.size(24.dp)
                        ) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                    IconButton(
                        onClick = {
                            isSearchVisible = false
                            keyboardController?.hide()
                        },
                        modifier = Modifier.size(32.dp)
                    ) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            }
        }

        Divider(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            thickness = 1.dp,
            color = Accent.copy(alpha = 0.5f)
        )

        // Navegación con mando: columna 0 = categorías, 1 = canales, 2 = reproductor
        val navigationModifier = if (hasFocusOnStart) {
            Modifier
                .focusRequester(requester)
                .onKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                    // Only KeyDown is handled, so the matching KeyUp is not consumed and each
                    // press acts once.
                    when (event.key) {
                        Key.DirectionUp -> {
                            when (selectedIndex) {
                                0 -> onChannelChange(-1)
                                1 -> onChannelMove(-1)
                            }
                            // Up and Down are consumed in every column, even column 2 where they
                            // do nothing, so the key never reaches default focus traversal.
                            true
                        }
                        Key.DirectionDown -> {
                            when (selectedIndex) {
                                0 -> onChannelChange(1)
                                1 -> onChannelMove(1)
                            }
                            true
                        }
                        // Left at column 0 is still consumed, keeping focus inside this row.
                        Key.DirectionLeft -> {
                            if (selectedIndex > 0) {
                                onCategoryClick(selectedIndex - 1)
                            }
                            true
                        }
                        // Right never goes past column 2. Leaving column 0 is gated: the focused
                        // category must be the one already selected, so the channel column never
                        // shows a list from a different category. getOrNull makes an out-of-range
                        // categoryIndex, or an empty category list, a no-op.
                        Key.DirectionRight -> {
                            if (selectedIndex < 2) {
                                if (selectedIndex == 0) {
                                    // Solo se pasa a los canales si la categoría enfocada ya está cargada
                                    val category = state.categories.getOrNull(categoryIndex)
                                    if (category != null && category == state.selectedCategory) {
                                        onCategoryClick(selectedIndex + 1)
                                    }
                                } else {
                                    onCategoryClick(selectedIndex + 1)
                                }
                            }
                            true
                        }
                        Key.Enter, Key.NumPadEnter, Key.DirectionCenter -> {
                            when (selectedIndex) {
                                // Enter in column 0 loads the focused category only when it
                                // differs from the selected one, so re-pressing does not reload.
                                // It then always moves to column 1. A null category skips the load
                                // but still moves.
                                0 -> {
                                    val category = state.categories.getOrNull(categoryIndex)
                                    if (category != null && category != state.selectedCategory) {
                                        onCategoryChange(category)
                                    }
                                    onCategoryClick(1)
                                }
                                // Enter on a channel calls onLongPress rather than onSelect.
                                // Indexing uses channelIndex into state.channels, and an
                                // out-of-range index does nothing.
                                1 -> {
                                    val channel = state.channels.getOrNull(channelIndex)
                                    if (channel != null) {
                                        onLongPress(channel)
                                    }
                                }
                                // In column 2 Enter acts on the current stream. With no stream the
                                // key is still consumed.
                                2 -> if (stream != null) {
                                    onLongPress(stream)
                                }
                            }
                            true
                        }
                        // Media keys start the current stream from any column. Without a stream
                        // they are consumed with no effect.
                        Key.MediaPlay, Key.MediaPlayPause -> {
                            if (stream != null) {
                                onSelect(stream)
                            }
                            true
                        }
                        // Back is resolved in priority order: while isFavoriteFlag is set (the
                        // preview's fullscreen flag) it only calls onPlayerToggle. Otherwise it
                        // steps one column left. Only from column 0 does it call onNavigate and
                        // then onBack, in that order.
                        Key.Back, Key.Escape -> {
                            if (isFavoriteFlag) {
                                onPlayerToggle()
                            } else if (selectedIndex > 0) {
                                onCategoryClick(selectedIndex - 1)
                            } else {
                                onNavigate()
                                onBack()
                            }
                            true
                        }
                        else -> false
                    }
                }
                .focusable()
        } else {
            Modifier
        }

        // The key handler sits on the row wrapping all three columns. With focusable() it can take
        // focus through requester and receive keys itself.
        Row(modifier = Modifier.fillMaxSize().then(navigationModifier)) {
            // ── Categorías ──
            Column(
                modifier = Modifier
                    .width(if (isTv) 230.dp else 270.dp)
                    .fillMaxHeight()
                    .padding(4.dp)
            ) {
                // While categories load, a spinner replaces the list entirely, so categoriesState
                // has no list attached.
                if (state.isCategoriesLoading) {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Accent,
                            strokeWidth = 2.dp
                        )
                    }
                } else {
                    LazyColumn(
                        state = categoriesState,
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        itemsIndexed(state.categories) { index, category ->
                            CategoryItem(
                                category = category,
                                isSelected = category == state.selectedCategory,
                                isFocused = hasFocusOnStart && selectedIndex == 0 && index == categoryIndex,
                                onClick = { onCategorySelected(category, index) }
                            )
                        }
                    }
                }
            }

            // ── Canales ──
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(4.dp)
            ) {
                // While channels load, a spinner takes the place of both the empty message and the
                // list.
                if (state.isChannelsLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(32.dp),
                            color = Accent
                        )
                    }
                } else if (state.displayedChannels.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.LiveTv, null, modifier = Modifier.size(40.dp), tint = IconMuted)
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = if (state.searchQuery.isNotEmpty()) "No se encontraron canales" else "No hay canales",
                                color = TextSecondary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                } else {
                    LazyColumn(
                        state = channelsState,
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        itemsIndexed(state.channels) { index, channel ->
                            ChannelItem(
                                channel = channel,
                                epg = epgMap[channel.streamId],
                                isPlaying = channel == stream,
                                isFocused = hasFocusOnStart && selectedIndex == 1 && index == channelIndex,
                                onClick = { onChannelSelected(channel, index) },
                                onPlay = { onChannelClick(channel) },
                                onLongClick = { onChannelLongClick(channel) }
                            )
                        }
                    }
                }
            }

            // ── Reproductor y guía ──
            Card(
                modifier = Modifier
                    .width(if (isTv) 290.dp else 350.dp)
                    .fillMaxHeight(),
                shape = RoundedCornerShape(0.dp),
                colors = CardDefaults.cardColors(containerColor = PanelBackground)
            ) {
                Column(modifier = Modifier.fillMaxSize().padding(6.dp)) {
                    Card(
                        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.Black)
                    ) {
                        // isFavoriteFlag is passed as isFullscreen, the same flag that makes Back
                        // toggle the player.
                        LivePlayerPreview(
                            manager = manager,
                            isFullscreen = isFavoriteFlag,
                            stream = stream,
                            onPlay = onSelect,
                            showPlayer = showPlayer,
                            hasError = hasError,
                            showControls = showControls,
                            onClose = onClose
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    // The schedule needs both a stream and a non-empty EPG list. With only a
                    // stream, its name is shown instead. With no stream, nothing is shown under
                    // the preview.
                    if (epgList.isNotEmpty() && stream != null) {
                        EpgScheduleView(stream.name, epgList)
                    } else if (stream != null) {
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                            colors = CardDefaults.cardColors(containerColor = CardBackground)
                        ) {
                            Text(
                                text = stream.name,
                                modifier = Modifier.padding(12.dp),
                                color = TextPrimary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    // The weighted spacer keeps the preview and guide pinned to the top of the
                    // panel.
                    Spacer(Modifier.weight(1f))
                }
            }
        }

        // The snackbar shows whenever errorMessage is non-null. Nothing here dismisses it.
        state.errorMessage?.let { message ->
            Snackbar(
                modifier = Modifier.padding(16.dp),
                containerColor = SnackbarBackground,
                contentColor = Color.White
            ) {
                Text(message)
            }
        }
    }
}

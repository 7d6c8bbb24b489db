/*
 * Builds a TV programme guide on top of a view model whose state flow supplies categories,
 * channels, listings, the selected channel and a time window in epoch seconds. The screen stacks a
 * header with time navigation, an embedded player with the programme on air, a category row and a
 * channel grid. Actions are remembered handler objects used as plain callbacks, and they receive
 * the view model, state holders or focus requesters. The category row and the grid each hold the
 * other's focus requester, so Down and Up move focus between them. A single horizontal scroll
 * state is shared by the time ruler and every channel lane, so they move together.
 */
package com.brivero.proplayer.ui.epg

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.components.ItemKeyFunction
import com.brivero.proplayer.ui.livetv.decodeEpg
import com.brivero.proplayer.ui.theme.BackgroundDark
import com.brivero.proplayer.ui.theme.BorderDark
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.SurfaceDark
import com.brivero.proplayer.ui.theme.TranslucentWhite
import com.brivero.proplayer.ui.theme.accentColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.whiteColor
import com.google.android.exoplayer2.ui.PlayerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The same width is used for the ruler's title cell and for each channel cell, so the programme
 * lanes start at the same x as the ruler labels.
 */
private val ChannelColumnWidth = 180.dp
private val RowHeight = 64.dp
/** Width of one hour of programmes; a 4-hour window is 800.dp wide. */
private const val DP_PER_HOUR = 200f

/** How far the listing has run, as a percentage from 0 to 100. */
val EpgListing.progress: Int
    get() {
        // Listing timestamps are epoch seconds, as formatTime also assumes. With start 1000, stop
        // 4600 and now 2800, the result is 1800 × 100 / 3600 = 50. Before the start the value is
        // negative and clamps to 0; after the stop it clamps to 100.
        val now = System.currentTimeMillis() / 1000L
        // A zero or inverted duration returns 0 before the division by zero can happen.
        if (stopTimestamp <= startTimestamp) return 0
        return (((now - startTimestamp) * 100L) / (stopTimestamp - startTimestamp)).coerceIn(0L, 100L).toInt()
    }

/**
 * Converts epoch seconds to a 24-hour clock in the default locale and time zone, building a new
 * formatter on every call.
 */
private fun formatTime(seconds: Long): String =
    SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(seconds * 1000L))

/**
 * TV guide: categories on top, the embedded player with the current programme, and a grid of the
 * category's channels with their programmes over the time window. A click plays the channel in the
 * embedded player; a second click on the playing channel opens it fullscreen.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun EpgGuideScreen(
    onNavigateToBack: () -> Unit,
    viewModel: EpgGuideViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The State holder is kept next to its snapshot because the lifecycle effect and the channel
    // click handler receive the holder, not the value read during this composition.
    val uiState = viewModel.state.collectAsState()
    val state = uiState.value
    // The player manager is null until the view model provides one, and the player box checks for
    // that.
    val playerManager by viewModel.player.collectAsState()
    // Set while the fullscreen player owns the player; the observer acts on the next resume.
    val isFullscreen = remember { mutableStateOf(false) }
    // Raised on the return from fullscreen, so the embedded view is rebuilt on the player.
    val returnedFromFullscreen = remember { mutableStateOf(false) }
    // This flag is shared with the lifecycle effect; the LaunchedEffect below moves focus to the
    // grid once channels exist and then clears it.
    val pendingFocus = remember { mutableStateOf(false) }
    // Each requester is attached to one focus area and handed to the other area's move action.
    val categoryFocus = remember { FocusRequester() }
    val gridFocus = remember { FocusRequester() }

    // One remembered action serves both the system Back key and the header back button, and it is
    // rebuilt only when the view model or onNavigateToBack changes.
    val onBack = remember(viewModel, onNavigateToBack) { StopPlayerAction(viewModel, onNavigateToBack, 0) } as () -> Unit
    BackHandler(onBack = onBack)
    DisposableEffect(lifecycleOwner) {
        // The effect object receives the DisposableEffectScope and produces the dispose result; it
        // is rebuilt if the lifecycle owner changes, and it shares the two fullscreen flags, the
        // state holder and pendingFocus.
        EpgGuideLifecycleEffect(lifecycleOwner, viewModel, isFullscreen, returnedFromFullscreen, uiState, pendingFocus).invoke(this)
    }
    // Each time the flag turns true, one composition drops the AndroidView (see the player box);
    // this effect then clears the flag, so the next composition creates a new PlayerView through
    // the factory.
    LaunchedEffect(returnedFromFullscreen.value) {
        returnedFromFullscreen.value = false
    }
    // Keyed on channels as well, so a focus request that was waiting for data runs once the
    // channel list arrives.
    LaunchedEffect(pendingFocus.value, state.channels) {
        if (pendingFocus.value && state.channels.isNotEmpty()) {
            // requestFocus throws when no LazyColumn has attached the requester, for example while
            // channels are loading or the list is empty; the flag is cleared either way, so the
            // request is tried only once.
            try {
                gridFocus.requestFocus()
            } catch (e: Exception) { }
            pendingFocus.value = false
        }
    }

    // The fullscreen handler (variant 0) gets the context and the isFullscreen flag; the click
    // handler (variant 1) wraps it together with the state holder.
    val onFullscreen = remember(context, viewModel) { EpgGuideActionHandler(context, viewModel, isFullscreen, 0) } as (LiveStream) -> Unit
    val onChannelClick = remember(onFullscreen, viewModel) { EpgGuideActionHandler(onFullscreen, viewModel, uiState, 1) } as (LiveStream) -> Unit

    Column(modifier = Modifier.fillMaxSize().background(BackgroundDark).padding(horizontal = 24.dp, vertical = 16.dp)) {
        // Header: back, title and time navigation
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            headerButton(Icons.Default.ArrowBack, "Volver", onBack)
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = "Guía de programación", color = whiteColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.weight(1f))
            // Variant 0 is bound to -30 min, 2 to Ahora and 1 to +30 min; the grid's Left and
            // Right keys reuse variants 0 and 1.
            headerButton(Icons.Default.ChevronLeft, "-30 min", remember(viewModel) { ScrollAction(viewModel, 0) } as () -> Unit)
            headerButton(Icons.Default.Schedule, "Ahora", remember(viewModel) { ScrollAction(viewModel, 2) } as () -> Unit)
            headerButton(Icons.Default.ChevronRight, "+30 min", remember(viewModel) { ScrollAction(viewModel, 1) } as () -> Unit)
            Spacer(modifier = Modifier.width(12.dp))
            // The shown range comes straight from the window bounds in state, so it changes
            // whenever a time action changes them.
            Text(
                text = "${formatTime(state.timeWindowStartSec)} - ${formatTime(state.timeWindowEndSec)}",
                color = lightGrayColor,
                fontSize = 16.sp
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        // Embedded player and the programme on air
        Row(modifier = Modifier.fillMaxWidth().height(180.dp)) {
            Box(
                modifier = Modifier.width(320.dp).fillMaxHeight().clip(RoundedCornerShape(8.dp)).background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                val manager = playerManager
                // With a channel selected but no manager yet, neither branch draws anything, so
                // the box stays black.
                if (manager != null && !returnedFromFullscreen.value) {
                    AndroidView(
                        factory = remember(manager) { PlayerViewFactory(manager, 2) } as (Context) -> PlayerView,
                        update = remember(manager) { PlayerViewFactory(manager, 0) } as (PlayerView) -> Unit,
                        modifier = Modifier.fillMaxSize()
                    )
                } else if (state.selectedChannel == null) {
                    Text(text = "Selecciona un canal", color = lightGrayColor, fontSize = 14.sp)
                }
                // The Box stacks the spinner on top of the player view or the placeholder.
                if (state.isBuffering) {
                    CircularProgressIndicator(color = accentColor, modifier = Modifier.size(36.dp))
                }
            }
            Spacer(modifier = Modifier.width(20.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = state.selectedChannel?.name ?: "",
                    color = whiteColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The whole programme block, including its spacers, only appears while a current
                // programme is set.
                state.currentProgram?.let { program ->
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(text = decodeEpg(program.title), color = accentColor, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(text = "${formatTime(program.startTimestamp)} - ${formatTime(program.stopTimestamp)}", color = lightGrayColor, fontSize = 14.sp)
                    Spacer(modifier = Modifier.height(6.dp))
                    // The remembered fraction object is invoked inside the progress lambda, so the
                    // indicator reads a fresh value each time it draws instead of a number fixed
                    // at composition.
                    val fraction = remember(program) { ProgressFraction(program, 1) }
                    LinearProgressIndicator(
                        progress = { fraction.invoke() as Float },
                        color = accentColor,
                        trackColor = TranslucentWhite,
                        modifier = Modifier.width(240.dp).height(3.dp)
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(text = decodeEpg(program.description), color = lightGrayColor, fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))

        // Choosing a chip goes through toggle variant 0, and pressing Down moves focus to the grid
        // through gridFocus; the keyless remember is enough because both requesters are themselves
        // remembered.
        categoryPicker(
            state.categories,
            state.selectedCategory,
            state.isLoadingCategories,
            remember(viewModel) { EpgGuideToggleHandler(viewModel, 0) } as (Category) -> Unit,
            categoryFocus,
            remember { FocusRequestAction(gridFocus, 0) } as () -> Unit
        )
        Spacer(modifier = Modifier.height(12.dp))

        // An error is shown above the grid without hiding it, so channels that are already loaded
        // stay usable.
        state.error?.let { error ->
            Text(text = error, color = redLightColor, fontSize = 14.sp)
        }
        // While loading, the spinner takes the remaining height through weight(1f), and the grid
        // with its focus target is not composed.
        if (state.isLoadingChannels) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = accentColor)
            }
        } else {
            // The grid's title slot shows the selected category name, its Left and Right keys use
            // the same time actions as the header, and Up from the first row returns focus to the
            // categories.
            epgGrid(
                state.channels,
                state.epgData,
                state.timeWindowStartSec,
                state.timeWindowEndSec,
                state.selectedChannel,
                state.isPlaying,
                onChannelClick,
                {
                    Text(
                        text = state.selectedCategory?.categoryName ?: "",
                        color = lightGrayColor,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                },
                remember(viewModel) { ScrollAction(viewModel, 0) } as () -> Unit,
                remember(viewModel) { ScrollAction(viewModel, 1) } as () -> Unit,
                gridFocus,
                remember { FocusRequestAction(categoryFocus, 1) } as () -> Unit
            )
        }
    }
}

@Composable
private fun headerButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    // onFocusChanged comes before clickable so it sees the focusable that clickable adds, and this
    // drives the highlight used for D-pad navigation.
    var focused by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .onFocusChanged { focused = it.isFocused }
            .clip(RoundedCornerShape(20.dp))
            .background(if (focused) primaryColor else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = label, tint = whiteColor, modifier = Modifier.size(20.dp))
        // ImageVector equality decides this, so only the back arrow is drawn as an icon without
        // its text label.
        if (icon != Icons.Default.ArrowBack) {
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = label, color = whiteColor, fontSize = 14.sp)
        }
    }
}

// ==================== Categories ====================

/**
 * The category chips. Down from a chip moves to the grid; Enter selects the category.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun categoryPicker(
    categories: List<Category>,
    selectedCategory: Category?,
    isLoading: Boolean,
    onSelect: (Category) -> Unit,
    focusRequester: FocusRequester,
    onMoveDown: () -> Unit
) {
    // While loading, the early return means focusRequester is not attached to anything, so focus
    // requests on it have nowhere to go until the chips appear.
    if (isLoading) {
        CircularProgressIndicator(color = accentColor, modifier = Modifier.size(24.dp))
        return
    }
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = EpgListBuilder(categories, selectedCategory, focusRequester, onMoveDown, onSelect) as LazyListScope.() -> Unit
    )
}

/**
 * The same chips in a dialog, shown while expanded; Down or Back closes it.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun countryPicker(
    categories: List<Category>,
    selectedCategory: Category?,
    expanded: Boolean,
    onSelect: (Category) -> Unit,
    focusRequester: FocusRequester,
    onDismiss: () -> Unit
) {
    if (!expanded) return
    // The dialog's dismiss request also runs onDismiss, and the chip builder gets onDismiss in its
    // move-down slot.
    Dialog(onDismissRequest = onDismiss) {
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(SurfaceDark).padding(16.dp),
            content = EpgListBuilder(categories, selectedCategory, focusRequester, onDismiss, onSelect) as LazyListScope.() -> Unit
        )
    }
}

// ==================== Grid ====================

/**
 * The programme grid: a time ruler over one row per channel. Left and Right move the time window;
 * Up from the first row goes back to the categories.
 */
@Composable
fun epgGrid(
    channels: List<LiveStream>,
    epgData: Map<Int, List<EpgListing>>,
    startTime: Long,
    endTime: Long,
    selectedChannel: LiveStream?,
    isPlaying: Boolean,
    onChannelClick: (LiveStream) -> Unit,
    titleContent: @Composable () -> Unit,
    onTimeBack: () -> Unit,
    onTimeForward: () -> Unit,
    focusRequester: FocusRequester,
    onFocusUp: () -> Unit
) {
    // This one scroll state is passed to the ruler and to every row's lane, so a scroll in any of
    // them shifts all lanes by the same amount.
    val scrollState = rememberScrollState()
    // A window of two and a half hours, 9000 s, gives 9000 / 3600 × 200 = 500 dp.
    val laneWidth = ((endTime - startTime) / 3600f * DP_PER_HOUR).dp
    Column(modifier = Modifier.fillMaxWidth()) {
        // Time ruler, every 30 minutes
        Row(modifier = Modifier.fillMaxWidth().height(28.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.width(ChannelColumnWidth)) { titleContent() }
            Box(modifier = Modifier.weight(1f).horizontalScroll(scrollState)) {
                Box(modifier = Modifier.width(laneWidth).fillMaxHeight()) {
                    // Labels step 1800 s from startTime itself, so they fall on :00 and :30 only
                    // when the window starts on one. A label at start + 5400 s sits 1.5 × 200 =
                    // 300 dp in, and no label is drawn at endTime.
                    var t = startTime
                    while (t < endTime) {
                        Text(
                            text = formatTime(t),
                            color = lightGrayColor,
                            fontSize = 12.sp,
                            modifier = Modifier.offset(x = ((t - startTime) / 3600f * DP_PER_HOUR).dp).padding(start = 4.dp)
                        )
                        t += 30 * 60
                    }
                }
            }
        }
        // With no channels there is no LazyColumn, so gridFocus has no target and a focus request
        // on it fails.
        if (channels.isEmpty()) {
            Text(text = "Sin canales", color = lightGrayColor, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
        } else LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .focusGroup()
                .onPreviewKeyEvent {
                    // Key-up events are ignored, so one press moves the window once rather than
                    // twice.
                    if (it.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    when (it.key) {
                        Key.DirectionLeft -> { onTimeBack(); true }
                        Key.DirectionRight -> { onTimeForward(); true }
                        else -> false
                    }
                },
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Rows are keyed through ItemKeyFunction variant 3 rather than by position, so each
            // row keeps its remembered focus state when the list changes.
            itemsIndexed(channels, key = ItemKeyFunction(3) as (Int, LiveStream) -> Any) { index, channel ->
                stream(
                    channel,
                    epgData[channel.streamId] ?: emptyList(),
                    startTime,
                    endTime,
                    index,
                    isPlaying && selectedChannel?.streamId == channel.streamId,
                    scrollState,
                    onChannelClick,
                    onFocusUp
                )
            }
        }
    }
}

/**
 * One channel row: the channel cell, then its programmes placed on the time window. The row is
 * focusable as a whole; Up from the first row runs onFocusUp.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun stream(
    channel: LiveStream,
    listings: List<EpgListing>,
    startTime: Long,
    endTime: Long,
    rowIndex: Int,
    isLive: Boolean,
    scrollState: ScrollState,
    onChannelClick: (LiveStream) -> Unit,
    onFocusUp: () -> Unit
) {
    // Focus is tracked for the row border and for highlighting only the programme on air in the
    // focused row.
    var focused by remember { mutableStateOf(false) }
    val onClick = remember(channel, onChannelClick) { StreamClickAction(channel, onChannelClick, 0) } as () -> Unit
    val laneWidth = ((endTime - startTime) / 3600f * DP_PER_HOUR).dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(RowHeight)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent {
                // Only the first row consumes Up; in other rows the key falls through so focus
                // moves to the row above.
                if (rowIndex == 0 && it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
                    onFocusUp()
                    true
                } else false
            }
            .clip(RoundedCornerShape(6.dp))
            .border(if (focused) 2.dp else 0.dp, if (focused) whiteColor else Color.Transparent, RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
    ) {
        // Channel cell
        Row(
            modifier = Modifier.width(ChannelColumnWidth).fillMaxHeight()
                .background(if (isLive) primaryColor.copy(alpha = 0.4f) else SurfaceDark)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(model = channel.streamIcon, contentDescription = null, modifier = Modifier.size(36.dp).clip(RoundedCornerShape(4.dp)))
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = channel.name,
                color = whiteColor,
                fontSize = 14.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            if (isLive) {
                Icon(imageVector = Icons.Default.PlayArrow, contentDescription = "En reproducción", tint = accentColor, modifier = Modifier.size(18.dp))
            }
        }
        // Programmes over the window; each is cut to the part inside it.
        Box(modifier = Modifier.weight(1f).fillMaxHeight().horizontalScroll(scrollState)) {
            Box(modifier = Modifier.width(laneWidth).fillMaxHeight()) {
                // A listing is kept when it overlaps the window. With a window from 20:00 to
                // 22:00, a listing from 19:30 to 20:30 is cut to 20:00 to 20:30, giving offset 0
                // and width 100 dp.
                listings.filter { it.stopTimestamp > startTime && it.startTimestamp < endTime }.forEach { listing ->
                    val from = maxOf(listing.startTimestamp, startTime)
                    val to = minOf(listing.stopTimestamp, endTime)
                    // The fraction is remembered per listing but read here during composition, so
                    // unlike the header bar it only advances when the row recomposes.
                    val fraction = remember(listing) { ProgressFraction(listing, 0) }
                    Box(
                        modifier = Modifier
                            .offset(x = ((from - startTime) / 3600f * DP_PER_HOUR).dp)
                            .width(((to - from) / 3600f * DP_PER_HOUR).dp)
                            .fillMaxHeight()
                    ) {
                        listingItem(
                            listing,
                            fraction.invoke() as Float,
                            focused && listing.isNowPlaying,
                            remember(channel, onChannelClick) { StreamClickAction(channel, onChannelClick, 1) } as () -> Unit
                        )
                    }
                }
            }
        }
    }
}

/**
 * One programme cell: title, times and, while on air, how far it has run.
 */
@Composable
fun listingItem(
    listing: EpgListing,
    progress: Float,
    isFocused: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 1.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(
                when {
                    // Focus takes priority over the on-air colour, and all other programmes use
                    // the plain card surface.
                    isFocused -> primaryColor.copy(alpha = 0.6f)
                    listing.isNowPlaying -> BorderDark
                    else -> CardSurface
                }
            )
            .pointerInput(onClick) { detectTapGestures { onClick() } }
            .padding(horizontal = 6.dp, vertical = 4.dp)
    ) {
        Text(text = decodeEpg(listing.title), color = whiteColor, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(
            text = "${formatTime(listing.startTimestamp)} - ${formatTime(listing.stopTimestamp)}",
            color = lightGrayColor,
            fontSize = 11.sp,
            maxLines = 1
        )
        // The bar only shows when the value is strictly between 0 and 1, so programmes that have
        // not started or have ended show no bar.
        if (progress > 0f && progress < 1f) {
            Spacer(modifier = Modifier.height(3.dp))
            LinearProgressIndicator(
                progress = { progress },
                color = accentColor,
                trackColor = TranslucentWhite,
                modifier = Modifier.fillMaxWidth().height(2.dp)
            )
        }
    }
}

package com.brivero.proplayer.ui.livetv

import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.exoplayer2.ExoPlayer
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.ui.theme.AccentPrimary
import com.brivero.proplayer.ui.theme.BackgroundCard
import com.brivero.proplayer.ui.theme.BackgroundPrimary
import com.brivero.proplayer.ui.theme.BorderColor
import com.brivero.proplayer.ui.theme.TextPrimary
import com.brivero.proplayer.ui.theme.TextSecondary
import com.brivero.proplayer.ui.theme.TextTertiary
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.whiteColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

// ====================================================================
// CATEGORY LIST (minimal like TiviMate)
// ====================================================================

@Composable
fun CategorySidebarView(
    categories: List<LiveCategory>,
    selectedCategoryId: String?,
    channels: List<LiveChannel>,
    epgData: Map<String, List<EpgListing>>,
    onSelectCategory: (LiveCategory) -> Unit,
    onOpenSearch: () -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier
) {
    val configuration = LocalConfiguration.current
    // Scales with screen height, capped
    val focusFraction = (configuration.screenHeightDp.coerceAtLeast(480) * 0.06f).coerceAtMost(38f)
    // Both fractions are floored at a 480dp screen height and then capped. At 480dp focusFraction
    // is 28.8 and paddingFraction 31.2. The caps of 38 and 42 take over from about 634dp and
    // 647dp.
    val paddingFraction = (configuration.screenHeightDp.coerceAtLeast(480) * 0.065f).coerceAtMost(42f)

    // Restarts whenever the selection or the list changes. A null or unknown id gives index -1,
    // which leaves the scroll position alone.
    LaunchedEffect(selectedCategoryId, categories) {
        val idx = categories.indexOfFirst { it.categoryId == selectedCategoryId }
        if (idx >= 0) listState.animateScrollToItem(idx)
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.88f))
            .padding(top = 8.dp)
    ) {
        // TV search button at top
        androidx.compose.material3.IconButton(
            onClick = onOpenSearch,
            modifier = Modifier.size(40.dp).align(Alignment.End)
        ) {
            ComponentRoute1(
                LucideIcons.Search,
                "Buscar TV",
                tint = Color.White,
                modifier = Modifier.size(20.dp)
            )
        }

        BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // focusFraction is a percentage of the list's own height. For example, 38 on a 600dp
            // list gives 228dp.
            val focusPadding = maxHeight * (focusFraction / 100f)
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    top = paddingFraction.dp,
                    bottom = maxHeight * (paddingFraction / 100f)
                ),
                verticalArrangement = Arrangement.Center
            ) {
                // Keys must be unique within a LazyColumn, so two categories sharing a categoryId
                // make composition throw.
                itemsIndexed(categories, key = { _, c -> c.categoryId }) { _, cat ->
                    val isSelected = cat.categoryId == selectedCategoryId
                    CategoryListItem(
                        category = cat,
                        isSelected = isSelected,
                        isFocused = false,
                        onSelect = { onSelectCategory(cat) },
                        focusYFraction = focusFraction,
                        focusPaddingDp = focusPadding
                    )
                }
            }
        }
    }
}

@Composable
private fun CategoryListItem(
    category: LiveCategory,
    isSelected: Boolean,
    isFocused: Boolean,
    onSelect: () -> Unit,
    focusYFraction: Float = 40f,
    focusPaddingDp: Dp = 0.dp
) {
    val textColor = when {
        isFocused || isSelected -> TextPrimary
        else -> TextSecondary
    }
    // Accent-colored dot before selected category
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFocused) Color.White.copy(alpha = 0.07f) else Color.Transparent)
            .clickable(onClick = onSelect)
            .focusPadding(focusPaddingDp)
            .padding(horizontal = 10.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Dot indicator for selected
        if (isSelected) {
            Box(
                modifier = Modifier
                    .size(5.dp)
                    .clip(RoundedCornerShape(50))
                    .background(AccentPrimary)
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text = category.name,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 12.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            ),
            color = textColor,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            lineHeight = 15.sp
        )
    }
}

// ====================================================================
// EPG SCHEDULE VIEW
// ====================================================================

/** Decodes a Base64 EPG text, falling back to the raw text. */
private fun decodeEpg(text: String): String = try {
    // Any title that happens to be valid Base64 is replaced by its decoded bytes read as UTF-8.
    // Only text that fails to decode (Base64.decode throws IllegalArgumentException) is shown
    // unchanged.
    Base64.decode(text, Base64.DEFAULT).toString(Charsets.UTF_8)
} catch (_: Exception) { text }

/** Fixed width for the time label so the separator stays in a single column. */
private val LbdTimeLabelWidth = 78.dp

/** Compact row: [time]  •  [title], with an "Ahora" badge on the current program.
 *  `isCurrent` highlights the program that is airing right now in ORANGE. */
@Composable
private fun LbdItem(prog: EpgListing, isCurrent: Boolean, color: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Time label (fixed width so the separator dot stays in a single column)
        val timeStr = remember(prog.startTimestamp, prog.stopTimestamp) {
            // A zero start or stop marks an unknown time and gives an empty label rather than a
            // 1970 time.
            if (prog.startTimestamp == 0L || prog.stopTimestamp == 0L) ""
            else runCatching {
                val f = java.text.SimpleDateFormat("h:mm", java.util.Locale.US)
                val a = java.text.SimpleDateFormat("a", java.util.Locale.US)
                // The timestamps are seconds, and Date expects milliseconds. Formatting uses the
                // device's default time zone.
                val sFmt = f.format(java.util.Date(prog.startTimestamp * 1000))
                val eFmt = f.format(java.util.Date(prog.stopTimestamp * 1000))
                // The AM/PM marker comes from the start time only, so a range that crosses noon
                // shows the start's marker: 11:30 to 12:30 prints "11:30-12:30 AM".
                val ampm = a.format(java.util.Date(prog.startTimestamp * 1000)).uppercase()
                "$sFmt-$eFmt $ampm"
            }.getOrDefault("")
        }
        Text(
            text = timeStr,
            fontSize = 10.sp,
            color = if (isCurrent) Color(0xFFE8854A) else Color(0xFF8A8A8A),
            modifier = Modifier.width(LbdTimeLabelWidth),
            maxLines = 1,
            overflow = TextOverflow.Clip
        )
        // Bullet separator (orange accent for the current program, grey for the rest)
        Text(
            text = " • ",
            fontSize = 10.sp,
            color = if (isCurrent) Color(0xFFE8854A) else Color(0xFF8A8A8A),
            maxLines = 1,
            overflow = TextOverflow.Clip
        )
        // Title on one line with ellipsis; orange for the current program.
        Text(
            text = prog.title,
            fontSize = 11.sp,
            fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.SemiBold,
            color = if (isCurrent) Color(0xFFE8854A) else color,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // "Now" badge for the current program (right side)
        if (isCurrent) {
            Spacer(Modifier.width(6.dp))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(AccentPrimary)
                    .padding(horizontal = 5.dp, vertical = 1.dp)
            ) {
                Text(
                    text = "Ahora",
                    fontSize = 7.sp,
                    fontWeight = FontWeight.Bold,
                    color = TextPrimary,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Compact EPG list for a channel, without images.
 * Asks the caller to load EPG whenever the channel changes.
 */
@Composable
private fun LbdEpgMapView(
    channel: LiveChannel,
    epgData: Map<String, List<EpgListing>>,
    onPreloadEpg: (LiveChannel) -> Unit,
    modifier: Modifier = Modifier
) {
    // The EPG map is keyed by the stream id as a string.
    val programs = epgData[channel.streamId.toString()] ?: emptyList()
    // Ask the caller to load EPG for this channel
    LaunchedEffect(channel.streamId) { onPreloadEpg(channel) }

    // An absent key and an empty list look the same here. Both show the loading text for as long
    // as the list stays empty.
    if (programs.isEmpty()) {
        Box(
            modifier = modifier.fillMaxWidth().padding(top = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Cargando programación...",
                fontSize = 10.sp,
                color = Color(0xFF8A8A8A)
            )
        }
        return
    }

    // Timestamps are in seconds, so "now" is converted to match. It is read once per composition,
    // so the "Ahora" highlight moves only when this view recomposes, not on its own when a
    // programme ends.
    val now = System.currentTimeMillis() / 1000L
    Column(modifier = modifier.fillMaxWidth()) {
        programs.forEach { prog ->
            val isCurrent = now >= prog.startTimestamp && now < prog.stopTimestamp
            // Decoding is remembered per title, so recompositions reuse the result until the title
            // changes.
            val displayDecoded = remember(prog.title) { decodeEpg(prog.title) }
            LbdItem(
                prog = prog.copy(title = displayDecoded),
                isCurrent = isCurrent,
                color = Color.White
            )
        }
    }
}

/** One programme line: time range on the left, title on the right; gold when it is airing. */
@Composable
private fun EpgProgramRow(
    listing: EpgListing,
    isNowPlaying: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val startTimestamp = listing.startTimestamp
        val stopTimestamp = listing.stopTimestamp
        var timeText = ""
        // Zero timestamps mean unknown, so the time column stays blank. Here the range is written
        // "h:mm a ~ h:mm a", with a marker on each end.
        if (startTimestamp != 0L && stopTimestamp != 0L) {
            try {
                val format = SimpleDateFormat("h:mm a", Locale.US)
                timeText = format.format(Date(startTimestamp * 1000)) + " ~ " +
                        format.format(Date(stopTimestamp * 1000))
            } catch (e: Exception) {
                // Leave the time label empty when it cannot be formatted
            }
        }
        Text(
            text = timeText,
            modifier = Modifier.width(110.dp),
            color = if (isNowPlaying) Color(0xFFFFD700) else lightGrayColor,
            fontSize = 10.sp,
            fontWeight = if (isNowPlaying) FontWeight.Medium else FontWeight.Normal,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = listing.title,
            modifier = Modifier.weight(1f),
            color = if (isNowPlaying) Color(0xFFFFD700) else lightGrayColor,
            fontSize = 10.sp,
            fontWeight = if (isNowPlaying) FontWeight.SemiBold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * EPG panel for a channel: the channel name followed by up to six programmes,
 * on a dark vertical gradient.
 */
@Composable
fun EpgScheduleView(
    channelName: String,
    programs: List<EpgListing>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Black.copy(alpha = 0.9f),
                        Color.Black.copy(alpha = 0.7f)
                    )
                ),
                RoundedCornerShape(8.dp)
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = channelName,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(modifier = Modifier.height(4.dp))
        if (programs.isEmpty()) {
            // No EPG available for this channel
            Text(
                text = "Sin información de programación",
                color = redLightColor,
                style = MaterialTheme.typography.bodySmall
            )
        } else {
            // At most six programmes are drawn, taken in list order.
            val shown = programs.take(6)
            shown.forEachIndexed { index, listing ->
                EpgProgramRow(listing, listing.isNowPlaying)
                // Thin gap between rows, none after the last one
                if (index < minOf(programs.size, 6) - 1) {
                    Spacer(modifier = Modifier.height(1.dp))
                }
            }
        }
    }
}

// ====================================================================
// FOCUSABLE COMPONENTS FOR FORMS
// ====================================================================

@Composable
internal fun ComponentRouteReview(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The same source is given to focusable and clickable below, so focus from either drives the
    // highlight. The indication is null, so there is no ripple.
    val isFocused by interactionSource.collectIsFocusedAsState()

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFocused) BackgroundPrimary else BackgroundCard)
            .border(BorderStroke(1.dp, if (isFocused) AccentPrimary else BorderColor))
            .focusable(interactionSource = interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComponentRoute1(
            icon, text,
            tint = if (isError) AccentPrimary else if (isFocused) AccentPrimary else TextSecondary,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            color = if (isError) AccentPrimary else TextPrimary
        )
    }
}

@Composable
internal fun ComponentRouteUtils(text: String) {
    Row(modifier = Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        ComponentRoute1(LucideIcons.Info, text, tint = AccentPrimary, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = text, style = MaterialTheme.typography.labelSmall, color = TextTertiary)
    }
}

// ====================================================================
// LIVE CLOCK
// ====================================================================

/** Time and Spanish date, refreshed every second. */
@Composable
private fun LiveTvClock() {
    var time by remember { mutableStateOf("") }
    var date by remember { mutableStateOf("") }

    // Keyed on Unit, this runs for as long as the clock is in composition. delay is where the loop
    // is cancelled once the clock leaves.
    LaunchedEffect(Unit) {
        while (true) {
            val now = Date()
            // The time follows the device locale, while the date is always formatted in Spanish.
            time = SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(now)
            date = SimpleDateFormat("EEEE, d MMM yyyy", Locale("es")).format(now)
            delay(1000L)
        }
    }

    Column(horizontalAlignment = Alignment.End) {
        Text(
            text = time,
            color = whiteColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = date,
            color = lightGrayColor,
            fontSize = 11.sp,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

// ====================================================================
// PREVIEW PANE
// ====================================================================

@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun PreviewPane(
    channel: LiveChannel,
    isPlaying: Boolean,
    title: String,
    description: String,
    imdbRating: String?,
    releaseYear: String,
    thumbnailUrl: String?,
    genre: String,
    currentProgram: String,
    nextProgram: String,
    onWatchFullscreen: () -> Unit,
    modifier: Modifier = Modifier,
    player: ExoPlayer? = null,
    currentTimeMs: Long = 0L,
    channels: List<LiveChannel> = emptyList(),
    epgData: Map<String, List<EpgListing>> = emptyMap(),
    onFavoriteToggle: (LiveChannel) -> Unit = {},
    selectedIndex: Int = 0,
    /**
     * Stream IDs whose EPG is being fetched.
     */
    loadingEpg: Set<String> = emptySet(),
    /**
     * Called with the shown channel when its EPG should be loaded.
     */
    onSelect: (LiveChannel) -> Unit = {},
    /**
     * Called when a row for a different channel is pressed.
     */
    onWatch: (LiveChannel) -> Unit = {},
    /**
     * Called when a row is long-pressed, to toggle its favourite star.
     */
    onToggleFavorite: (LiveChannel) -> Unit = {},
    /**
     * 1-based position in the parent category.
     */
    channelNo: Int = 0
) {
    // The focus index used for the slider. Prefer `selectedIndex` when it
    // points at a real channel, else fall back to the row whose stream_id
    // matches the channel being displayed (so slider starts in the right spot).
    val initialFocusIndex = remember(selectedIndex, channels, channel.streamId) {
        // Falls back to the row whose streamId matches the shown channel, and to 0 when none does.
        // For example, selectedIndex 5 with three channels and no match gives 0.
        when {
            channels.isEmpty() -> 0
            selectedIndex in channels.indices -> selectedIndex
            else -> channels.indexOfFirst { it.streamId == channel.streamId }.coerceAtLeast(0)
        }
    }

    Row(
        modifier = modifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // ===== LEFT SIDEBAR — channel picker + clock =====
        Column(
            modifier = Modifier
                .weight(0.38f)
                .fillMaxHeight()
                .background(Color(0xFF000000)),
            verticalArrangement = Arrangement.Top
        ) {
            // Channel slider. `channel` here is the channel that is actually
            // being watched, not necessarily the focused row.
            CategoryRow(
                items = channels,
                selectedIndex = initialFocusIndex,
                onSelect = { _ -> /* selection handled by row's own OK press */ },
                labelFor = { cat -> cat.name },
                itemKey = { cat -> cat.streamId },
                scrollByOne = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                onFocusItem = { _ ->
                    // Focus alone doesn't switch the channel — only OK does.
                },
                onPressItem = { cat ->
                    // Only a different channel starts playing.
                    if (cat.streamId != channel.streamId) {
                        onWatch(cat)
                    }
                },
                onLongPressItem = { cat ->
                    onToggleFavorite(cat)
                }
            )

            Spacer(modifier = Modifier.width(8.dp))

            // TiviMate-style clock block + "Ver en vivo" button
            val streamCtx = LocalStreamContext.current
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                horizontalAlignment = Alignment.End
            ) {
                LiveTvClock()
                ComponentRoute(
                    text = "Ver en vivo ▶",
                    onClick = {
                        // Guard against double-taps that stack two player screens.
                        if (streamCtx.canPush(com.brivero.proplayer.ui.nav.Screen.LiveTvPlayer)) {
                            onWatchFullscreen()
                        }
                    },
                    modifier = Modifier.width(108.dp).height(26.dp),
                    fontSizeSp = 11,
                    corner = 5.dp
                )
            }
        }

        // ===== EPG PANEL — compact text-only rows for the shown channel =====
        BoxWithConstraints(
            modifier = Modifier
                .weight(0.62f)
                .fillMaxHeight()
                .background(if (isPlaying) Color.Black else BackgroundCard)
                .padding(top = 1.dp, bottom = 1.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The inset is 4% of the panel height, clamped to 8..24dp. A 400dp panel gets 16dp,
            // 150dp gets 8dp and 800dp gets 24dp.
            val epgInset = (maxHeight * 0.04f).coerceIn(8.dp, 24.dp)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF000000))
                    .padding(horizontal = epgInset, vertical = epgInset),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Channel title
                Text(
                    text = "${channel.name} HD",
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium.copy(fontSize = 15.sp, fontWeight = FontWeight.Bold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // Divider
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(0xFF1C1C21))
                )

                // Programme list
                LbdEpgMapView(
                    channel = channel,
                    epgData = epgData,
                    onPreloadEpg = onSelect,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
            }
        }
    }
}

// ====================================================================
// PREVIEW OVERLAY
// ====================================================================

@Composable
fun PreviewOverlay(
    channel: LiveChannel,
    currentProgram: String,
    nextProgram: String,
    modifier: Modifier = Modifier
) {
    LiveTvPreviewOverlay(
        channel = channel,
        currentTitle = currentProgram.ifBlank { null },
        nextTitle = nextProgram.ifBlank { null },
        modifier = modifier
    )
}

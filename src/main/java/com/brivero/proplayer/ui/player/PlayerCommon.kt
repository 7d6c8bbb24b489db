/*
 * Renders the on-screen pieces shared by the player UI: an info card for the current item, a
 * spinning loader, a round control button, a track picker dialog and two time formatters.
 * ContentInfoOverlay picks its layout from a stream type string and parses the title to fill it.
 * PlayerControlButton and TrackSelectionDialog handle both touch or mouse clicks and remote or
 * keyboard keys. Each one tracks focus through its own interaction source or focus callback, and
 * uses that state to draw the highlight. The two formatters are plain functions that turn epoch
 * seconds or milliseconds into text for the player screens.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.AppDimensions
import com.brivero.proplayer.ui.theme.LocalAppDimensions
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.scrimColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Draws a titled info card whose layout is chosen by streamType ("live", "movie" or "series"). The
 * title is parsed differently for each type, and sizes come from the passed dimensions rather than
 * from LocalAppDimensions.
 */
@Composable
fun ContentInfoOverlay(
    title: String,
    streamType: String,
    index: Int = 0,
    count: Int = 0,
    showCount: Boolean = false,
    dimensions: AppDimensions
) {
    val cardPadding = dimensions.cardPadding
    val cardRadius = dimensions.cardCornerRadius
    val screenPadding = dimensions.screenPaddingSmall
    val seekBarHeight = dimensions.seekBarHeight
    val spacing = dimensions.itemSpacing
    
    // The outer padding places the card one seekBarHeight further right than the top inset. The
    // background goes between the two paddings, so cardPadding (horizontal) and spacing (vertical)
    // end up inside the dark rounded box.
    val sharedModifier = Modifier
        .padding(start = screenPadding + seekBarHeight, top = screenPadding)
        .background(Color.Black.copy(alpha = 0.85f), RoundedCornerShape(cardRadius))
        .padding(cardPadding, spacing)

    // Any other streamType value matches no branch, so nothing is drawn at all.
    when (streamType) {
        "live" -> {
            Column(modifier = sharedModifier) {
                Row(
                    modifier = Modifier.padding(bottom = spacing / 2),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .background(Color(0xFFE91E63), RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Text("EN VIVO", color = Color.White, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                    }
                    // The position is shown 1-based, so index 0 with count 12 reads "1 / 12". It
                    // only appears in the live layout, and only when showCount is set.
                    if (showCount) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "${index + 1} / $count",
                            color = lightGrayColor,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                Text(
                    text = title,
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium.copy(fontSize = dimensions.titleTextSize),
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        "movie" -> {
            // The result is cached per title, so the regex runs again only when the title changes.
            // For example, "Inception (2010)" gives name "Inception" and year "2010". "Inception"
            // or "Film (10)" fail to match and keep the whole title with no year.
            val movieInfo = remember(title) {
                val regex = """^(.*?)\s*\((\d{4})\)\s*$""".toRegex()
                val match = regex.find(title)
                if (match != null) {
                    MovieInfo(match.groupValues[1].trim(), match.groupValues[2])
                } else {
                    MovieInfo(title, null)
                }
            }

            Column(
                modifier = sharedModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(bottom = spacing / 2),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .background(Color(0xFF2196F3), RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Text("Película", color = Color.White, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                    }
                }
                Text(
                    text = movieInfo.name,
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium.copy(fontSize = dimensions.titleTextSize),
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The year line and its spacer are drawn only when the title ended in a four-digit
                // year in parentheses.
                movieInfo.year?.let { year ->
                    Spacer(modifier = Modifier.height(spacing / 2))
                    Text(
                        text = year,
                        color = lightGrayColor,
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = dimensions.bodyTextSize),
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
        "series" -> {
            // Expects "Name - SxxEyy - Episode title" with one- or two-digit numbers. "Show (2008)
            // - S01E05 - Pilot" gives name "Show" (the year is stripped), season 1, episode 5 and
            // title "Pilot". Because the first group is lazy, the first SxxEyy in the title is the
            // one used.
            val seriesInfo = remember(title) {
                // Regex para capturar serie, temporada, episodio y título
                val regex = """^(.*?)\s*-\s*S(\d{1,2})E(\d{1,2})\s*-\s*(.*)$""".toRegex()
                val match = regex.find(title)
                if (match != null) {
                    val groups = match.groupValues
                    try {
                        val seriesName = groups[1].trim()
                        // Quitar año entre paréntesis si lo hay usando Regex directamente sobre el nombre extraído
                        val cleanSeriesName = seriesName.replace(Regex("""\s*\(\d{4}\)$"""), "").trim()

                        // Limpieza del título del episodio si repite el patrón de la serie
                        var episodeTit = groups[4].trim()
                        // Handles titles that repeat the marker, such as "Show - S01E05 - S01E05 -
                        // Pilot", where the episode part is "S01E05 - Pilot". Prefixing " - " lets
                        // the same regex match with an empty name, which leaves "Pilot". An
                        // episode title like "Secrets" doesn't match and stays as it is.
                        if (episodeTit.startsWith("S", ignoreCase = true)) {
                            val reMatch = regex.find(" - $episodeTit")
                            if (reMatch != null && reMatch.groupValues[1].isEmpty()) {
                                episodeTit = reMatch.groupValues[4].trim()
                            }
                        }

                        SeriesInfo(
                            seriesName = cleanSeriesName,
                            episodeTitle = episodeTit,
                            season = groups[2].toInt(),
                            episode = groups[3].toInt()
                        )
                    } catch (e: Exception) {
                        // Any failure while building the info turns into null, which hides the
                        // whole series card.
                        null
                    }
                } else null
            }
            
            // When the title doesn't fit the series pattern, no card is drawn at all, not even a
            // fallback.
            seriesInfo?.let { info ->
                Column(
                    modifier = sharedModifier,
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(
                        modifier = Modifier.padding(bottom = spacing / 2),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .background(primaryColor, RoundedCornerShape(4.dp))
                                .padding(horizontal = 8.dp, vertical = 2.dp)
                        ) {
                            Text("Serie", color = Color.White, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                        }
                    }
                    Text(
                        text = info.seriesName,
                        color = Color.White,
                        style = MaterialTheme.typography.titleMedium.copy(fontSize = dimensions.titleTextSize),
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(spacing / 2))
                    // Numbers are zero-padded to two digits, so season 1 episode 5 shows as
                    // "S01E05". The regex caps each value at two digits.
                    Text(
                        text = "S${info.season.toString().padStart(2, '0')}E${info.episode.toString().padStart(2, '0')}",
                        color = lightGrayColor,
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = dimensions.bodyTextSize),
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(spacing / 4))
                    Text(
                        text = info.episodeTitle,
                        color = Color.White.copy(alpha = 0.9f),
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = dimensions.bodyTextSize),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Indicador de carga giratorio dibujado sobre un Canvas
 */
@Composable
fun LoadingSpinner() {
    val infiniteTransition = rememberInfiniteTransition(label = "loading")
    // Rotation goes linearly from 0 to 360 degrees once every 1000 ms and restarts without easing,
    // so the spin speed stays constant.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing)
        ),
        label = "angle"
    )

    Canvas(
        modifier = Modifier.size(48.dp)
    ) {
        // A 270-degree arc leaves a 90-degree gap, which makes the rotation visible. The stroke
        // width is converted from 4 dp to pixels at the current density.
        drawArc(
            color = primaryColor,
            startAngle = rotation,
            sweepAngle = 270f,
            useCenter = false,
            style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round)
        )
    }
}

    /**
     * Round icon button with an optional label below it. It grows to 1.1x and fills with
     * primaryColor while focused or hovered, and gets a white border only while focused. Enter,
     * D-pad center and numpad Enter trigger onClick the same way a click does.
     */
    @Composable
    @JvmName("PlayerControlButton_Y92LkZI")
    fun PlayerControlButton(
        modifier: Modifier = Modifier,
        icon: ImageVector,
        contentDescription: String?,
        label: String? = null,
        dimensions: AppDimensions,
        onClick: () -> Unit,
        buttonSize: Dp = dimensions.seekBarHeight,
        iconSize: Dp = dimensions.iconSizeMedium,
        focusRequester: FocusRequester = remember { FocusRequester() },
        isCurrentlyFocused: Boolean = false,
    ) {
        // clickable and focusable share this source, so the focus and hover states collected from
        // it drive the scale, fill, border and label style.
        val interactionSource = remember { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        val isHovered by interactionSource.collectIsHoveredAsState()
        val isHighlighted = isFocused || isHovered
    
        // Efecto de escala para feedback visual
        val scale by animateFloatAsState(
            targetValue = if (isHighlighted) 1.1f else 1.0f,
            animationSpec = androidx.compose.animation.core.spring(
                dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy,
                stiffness = androidx.compose.animation.core.Spring.StiffnessLow
            ),
            label = "scale"
        )
    
        // Re-solicitar foco solo si explícitamente se indica
        LaunchedEffect(isCurrentlyFocused) {
            // The effect restarts only when isCurrentlyFocused changes, so focus is requested when
            // the flag turns true, not on every recomposition. Errors from requestFocus, for
            // example when the requester is not yet attached, are swallowed and focus stays where
            // it was.
            if (isCurrentlyFocused) {
                try {
                    focusRequester.requestFocus()
                } catch (e: Exception) {
                }
            }
        }
    
        // scale comes first, so the focus target, the key handler and the click area all grow with
        // the visual scale. onKeyEvent sits before clickable, so the listed keys reach onClick
        // here first.
        Column(
            modifier = modifier
                .scale(scale)
                .focusRequester(focusRequester)
                .onKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown &&
                        (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.NumPadEnter)
                    ) {
                        // Returning true consumes the key-down, so the same press isn't also
                        // handled by clickable or by parents. Key-up events and other keys pass
                        // through.
                        onClick()
                        true
                    } else {
                        false
                    }
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                )
                .focusable(interactionSource = interactionSource),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fill reacts to both focus and hover, but the border only to focus. That keeps
            // the focus position visible when using a remote.
            Box(
                modifier = Modifier
                    .size(buttonSize)
                    .clip(CircleShape)
                    .background(if (isHighlighted) primaryColor else Color.Transparent)
                    .border(
                        if (isFocused) dimensions.borderWidth else 0.dp,
                        if (isFocused) Color.White else Color.Transparent,
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = contentDescription,
                    tint = Color.White,
                    modifier = Modifier.size(iconSize)
                )
            }
            // Texto debajo del botón
            if (label != null) {
                // The label takes primaryColor and bold weight only while highlighted, so its
                // style changes together with the button above.
                Spacer(modifier = Modifier.height(dimensions.itemSpacing / 2))
                Text(
                    text = label,
                    color = if (isHighlighted) primaryColor else lightGrayColor,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = dimensions.labelTextSize),
                    fontWeight = if (isHighlighted) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
    
    /**
     * Modal list of tracks in which the entry whose id equals selectedIndex is shown in
     * primaryColor and marked "Seleccionado". Choosing a row reports the track and then closes the
     * dialog.
     */
    @Composable
    fun TrackSelectionDialog(
        title: String,
        tracks: List<TrackInfo>,
        selectedIndex: String?,
        onTrackSelected: (TrackInfo) -> Unit,
        onDismiss: () -> Unit
    ) {
        val dimensions = LocalAppDimensions.current
        val firstTrackFocusRequester = remember { FocusRequester() }
    
        // Pedir foco al primer ítem cuando se abre el diálogo
        LaunchedEffect(Unit) {
            // The effect runs once each time the dialog enters composition. With an empty track
            // list no row holds the requester, and the failed request is ignored.
            try {
                firstTrackFocusRequester.requestFocus()
            } catch (e: Exception) {
            }
        }
    
        AlertDialog(
            modifier = Modifier.onKeyEvent {
                // Escape is handled separately from onDismissRequest, so a key press dismisses the
                // dialog through the same callback.
                if (it.type == KeyEventType.KeyDown && it.key == Key.Escape) {
                    onDismiss()
                    true
                } else false
            },
            onDismissRequest = onDismiss,
            title = {
                Text(
                    title,
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = dimensions.largeTitleTextSize),
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                LazyColumn {
                    // Only the row at index 0 gets the shared requester, which is why the first
                    // track takes focus when the dialog opens.
                    itemsIndexed(tracks) { index, track ->
                        val focusMod =
                            if (index == 0) Modifier.focusRequester(firstTrackFocusRequester) else Modifier
                        // Each row remembers its own source inside its item scope, so the focus
                        // border follows the focused row alone.
                        val trackInteractionSource = remember { MutableInteractionSource() }
                        val trackIsFocused by trackInteractionSource.collectIsFocusedAsState()
                        Row(
                            modifier = Modifier
                                .then(focusMod)
                                .then(
                                    if (trackIsFocused) Modifier.border(
                                        1.dp,
                                        primaryColor,
                                        RoundedCornerShape(dimensions.itemCornerRadius / 2)
                                    ) else Modifier
                                )
                                .onKeyEvent { keyEvent ->
                                    if (keyEvent.type == KeyEventType.KeyDown &&
                                        (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter)
                                    ) {
                                        // The selection is reported before dismissal, so the
                                        // caller gets the track before the dialog-closing callback
                                        // runs. Both the key path and the click path use this
                                        // order.
                                        onTrackSelected(track)
                                        onDismiss()
                                        true
                                    } else false
                                }
                                .clickable(
                                    interactionSource = trackInteractionSource,
                                    indication = null,
                                    onClick = {
                                        onTrackSelected(track)
                                        onDismiss()
                                    }
                                )
                                .focusable(interactionSource = trackInteractionSource)
                                .fillMaxWidth()
                                .padding(
                                    vertical = 12.dp,
                                    horizontal = dimensions.cardPadding
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // The language is shown when present, and otherwise the track name.
                            Text(
                                text = track.language ?: track.name,
                                color = if (track.id == selectedIndex) primaryColor else Color.White,
                                style = MaterialTheme.typography.bodyLarge,
                                fontWeight = if (track.id == selectedIndex) FontWeight.Bold else FontWeight.Normal
                            )
    
                            // Indicador visual y descriptivo si está seleccionado
                            if (track.id == selectedIndex) {
                                Text(
                                    "Seleccionado",
                                    color = primaryColor,
                                    style = MaterialTheme.typography.labelSmall,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            },
            confirmButton = {
                var focused by remember { mutableStateOf(false) }
                val buttonFocusMod = Modifier
                    .onFocusChanged { focused = it.isFocused }
                    .focusable()
                    .border(
                        if (focused) dimensions.borderWidth else 0.dp,
                        if (focused) primaryColor else Color.Transparent,
                        RoundedCornerShape(dimensions.itemCornerRadius / 2)
                    )
                    .onKeyEvent(TrackSelectionDialogConfirmKeyHandler(onDismiss))
                TextButton(
                    onClick = onDismiss,
                    modifier = buttonFocusMod
                ) {
                    // focused is set by onFocusChanged on the button's own focusable, so the text
                    // and border turn primaryColor together when the button holds focus.
                    Text("Cerrar", color = if (focused) primaryColor else Color.White, fontWeight = FontWeight.Bold)
                }
            },
            containerColor = scrimColor,
            titleContentColor = whiteColor,
            textContentColor = whiteColor
        )
    }
    
    /**
     * Turns an epoch timestamp in seconds into a 24-hour "HH:mm" string in the device's default
     * time zone. Zero or negative values give "--:--".
     */
    fun formatClockTime(timestamp: Long): String {
        if (timestamp <= 0) return "--:--"
        val calendar = java.util.Calendar.getInstance()
        // The input is in seconds, and Calendar works in milliseconds. A timestamp already in ms
        // would land far in the future and give a wrong hour.
        calendar.timeInMillis = timestamp * 1000
        val hour = calendar.get(java.util.Calendar.HOUR_OF_DAY)
        val minute = calendar.get(java.util.Calendar.MINUTE)
        return String.format("%02d:%02d", hour, minute)
    }

/**
 * Formats milliseconds as elapsed time with no fixed width for hours. Leftover milliseconds are
 * truncated, not rounded.
 */
fun formatDuration(ms: Long): String {
    val totalSeconds = ms / 1000
    val totalMinutes = totalSeconds / 60
    val hours = totalMinutes / 60
    // 3,725,000 ms gives 3725 s and 62 min, so 1 hour and "1:02:05". 125,000 ms has 0 hours and
    // gives "02:05", because minutes are padded to two digits only when there is no hour part.
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, totalMinutes % 60, totalSeconds % 60)
    } else {
        String.format("%02d:%02d", totalMinutes, totalSeconds % 60)
    }
}

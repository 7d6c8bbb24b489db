/*
 * Draws a fading overlay on top of the player, with a top bar, the content info, centre transport
 * buttons and a bottom section whose contents depend on streamType. Live streams get channel skip
 * and channel-list buttons, shown only when showInfo is true. Any other stream type gets ±seek
 * buttons, a D-pad seek bar and an action row. Every button hands onInteraction and its own action
 * to DualCallbackInvoker. The seek bar keeps a local preview position: left and right move it by a
 * step chosen from the duration, and OK or losing focus commits it through onSeek.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.VideoLibrary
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
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.ui.theme.LocalAppDimensions
import com.brivero.proplayer.ui.theme.primaryColor


/**
 * Helper to request focus with delay.
 */
private suspend fun requestFocusAfterDelay(focusRequester: FocusRequester) {
    // Suspends for 150 ms in the caller's coroutine and then asks for focus, so cancelling that
    // coroutine during the wait skips the request. Any exception from requestFocus is swallowed,
    // so a failed request leaves focus where it was instead of ending the coroutine.
    delay(150)
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
        // Ignore if focus request fails
    }
}


/**
 * Player overlay controls for VOD, series and live streams.
 */
@Composable
fun SeriesPlayerControls(
    modifier: Modifier = Modifier,
    // State
    isVisible: Boolean,
    isPlaying: Boolean,
    isBuffering: Boolean,
    title: String,
    streamType: String,
    positionMs: Long,
    durationMs: Long,
    bufferedPercent: Int,
    // Controls
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit,
    onNextEpisode: () -> Unit,
    onPrevEpisode: () -> Unit,
    hasNextEpisode: Boolean,
    isFullscreen: Boolean,
    speedIndex: Int = 0,
    rotation: Int = 0,
    // Advanced Features
    audioTracks: List<TrackInfo>,
    subtitleTracks: List<TrackInfo>,
    currentResizeMode: ScreenResizeMode,
    onResizeModeChange: () -> Unit,
    onAudioClick: () -> Unit,
    onSubtitleClick: () -> Unit,
    onPipClick: () -> Unit,
    onBack: () -> Unit,
    audioIndex: Int = 0,
    subtitleIndex: Int = 0,
    // Channel Controls
    onNextChannel: () -> Unit,
    onPrevChannel: () -> Unit,
    onChannelListClick: () -> Unit,
    // UI Visibility logic
    showInfo: Boolean = false,
    onInteraction: () -> Unit,
    requester: FocusRequester? = null,
    isCasting: Boolean = false
) {
    // Holds screen-dependent paddings, spacings, icon sizes and the seek bar height from the
    // composition local, so every control scales with the active dimension set.
    val dimensions = LocalAppDimensions.current
    // Owned by the play/pause button and used by the initial focus request, so showing the overlay
    // puts focus on play/pause.
    val focusRequester = remember { FocusRequester() }
    // Each remembered requester survives recomposition, so its button keeps the same focus target
    // while the parameters change.
    val seekFocusRequester = remember { FocusRequester() }
    val forwardFocusRequester = remember { FocusRequester() }
    val nextEpisodeFocusRequester = remember { FocusRequester() }
    val episodesFocusRequester = remember { FocusRequester() }
    val tracksFocusRequester = remember { FocusRequester() }
    val spareFocusRequester = remember { FocusRequester() }
    val resizeFocusRequester = remember { FocusRequester() }
    val spareFocusRequester2 = remember { FocusRequester() }
    val backFocusRequester = remember { FocusRequester() }
    // Stream type is matched as an exact string. "live" selects the channel controls and "series"
    // adds the episode buttons. Any other value, including a different spelling or case, gets the
    // plain VOD layout with seek controls.
    val isLive = streamType == "live"
    val isSeries = streamType == "series"

    // Fades the whole overlay with isVisible. The caller's optional requester is attached to this
    // outer modifier so the parent can move focus to the overlay; it is left off when null.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut(),
        modifier = modifier
            .let { if (requester != null) it.focusRequester(requester) else it }
    ) {
        // Keyed on Unit but placed inside the AnimatedVisibility content, which leaves composition
        // once the fade-out ends. The effect therefore runs again each time the overlay is shown,
        // and each time it moves focus to play/pause.
        LaunchedEffect(Unit) {
            requestFocusAfterDelay(focusRequester)
        }
        // Main layout
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusable()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.8f),
                            Color.Transparent,
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.9f)
                        )
                    )
                )
        ) {
            // Top Bar
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(dimensions.screenPaddingSmall),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The back arrow's click hands onInteraction and onBack to DualCallbackInvoker,
                // the same pattern every button in this overlay uses.
                PlayerControlButton(
                    icon = Icons.Filled.ArrowBack,
                    contentDescription = "Volver",
                    dimensions = dimensions,
                    onClick = {
                        DualCallbackInvoker(onInteraction, onBack, 0).invoke()
                    },
                    focusRequester = backFocusRequester
                )

                // Calls onResizeModeChange, while the label reads currentResizeMode.label. The
                // text therefore changes only after the caller passes the new mode back in.
                PlayerControlButton(
                    icon = Icons.Filled.AspectRatio,
                    contentDescription = "Ajuste",
                    label = currentResizeMode.label,
                    dimensions = dimensions,
                    onClick = {
                        DualCallbackInvoker(onInteraction, onResizeModeChange, 0).invoke()
                    },
                    focusRequester = resizeFocusRequester
                )
                
                // Takes all the remaining width, so back and resize sit at the start of the top
                // bar and close is pushed to the far end.
                Spacer(modifier = Modifier.weight(1f))

                // Runs the same onBack action as the back arrow. It has no focus requester, so
                // nothing here can target it directly.
                PlayerControlButton(
                    icon = Icons.Filled.Close,
                    contentDescription = "Cerrar",
                    dimensions = dimensions,
                    onClick = {
                        DualCallbackInvoker(onInteraction, onBack, 0).invoke()
                    }
                )
            }

            // Content Info
            ContentInfoOverlay(
                title,
                streamType,
                audioIndex,
                subtitleIndex,
                showInfo,
                dimensions
            )

            // Center Play Controls
            Box(
                modifier = Modifier.align(Alignment.Center)
            ) {
                // The side buttons in this centre row depend on the stream type, while play/pause
                // sits between them in every case.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(dimensions.itemSpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Live streams show previous-channel only when showInfo is true; with showInfo
                    // false, play/pause is alone in the row.
                    if (isLive) {
                        if (showInfo) {
                            PlayerControlButton(
                                icon = Icons.Filled.SkipPrevious,
                                contentDescription = "Canal Anterior",
                                dimensions = dimensions,
                                onClick = {
                                    DualCallbackInvoker(onInteraction, onPrevChannel, 0).invoke()
                                },
                                buttonSize = dimensions.seekBarHeight * 1.2f,
                                iconSize = dimensions.iconSizeLarge
                            )
                        }
                    } else {
                        // Non-live content gets a rewind button that calls onSeekBackward. Its
                        // step comes from that callback, not from seekStepMs below.
                        PlayerControlButton(
                            icon = Icons.Filled.Replay10,
                            contentDescription = "Retroceder 10s",
                            dimensions = dimensions,
                            onClick = {
                                DualCallbackInvoker(onInteraction, onSeekBackward, 0).invoke()
                            },
                            buttonSize = dimensions.seekBarHeight * 1.2f,
                            iconSize = dimensions.iconSizeLarge,
                            focusRequester = seekFocusRequester
                        )
                    }
                    
                    // Arguments are positional here, so they must stay in PlayerControlButton's
                    // parameter order. This button is sized at 1.5 times the seek bar height,
                    // larger than the 1.2 used for the side buttons, and it holds focusRequester,
                    // the target of the initial focus request.
                    PlayerControlButton(
                        Modifier,
                        if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        if (isPlaying) "Pausar" else "Reproducir",
                        null,
                        dimensions,
                        {
                            // Icon and description flip on isPlaying, but the click always goes to
                            // onPlayPause. The caller toggles playback and passes the new
                            // isPlaying back in.
                            DualCallbackInvoker(onInteraction, onPlayPause, 0).invoke()
                        },
                        dimensions.seekBarHeight * 1.5f,
                        dimensions.iconSizeLarge * 1.2f,
                        focusRequester,
                        true
                    )

                    // Mirrors the left side: next-channel for live streams only when showInfo is
                    // true, otherwise a forward button that calls onSeekForward.
                    if (isLive) {
                        if (showInfo) {
                            PlayerControlButton(
                                icon = Icons.Filled.SkipNext,
                                contentDescription = "Siguiente Canal",
                                dimensions = dimensions,
                                onClick = {
                                    DualCallbackInvoker(onInteraction, onNextChannel, 0).invoke()
                                },
                                buttonSize = dimensions.seekBarHeight * 1.2f,
                                iconSize = dimensions.iconSizeLarge
                            )
                        }
                    } else {
                        PlayerControlButton(
                            icon = Icons.Filled.Forward10,
                            contentDescription = "Adelantar 10s",
                            dimensions = dimensions,
                            onClick = {
                                DualCallbackInvoker(onInteraction, onSeekForward, 0).invoke()
                            },
                            buttonSize = dimensions.seekBarHeight * 1.2f,
                            iconSize = dimensions.iconSizeLarge,
                            focusRequester = forwardFocusRequester
                        )
                    }
                }
            }

            // Bottom Section (unified)
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(dimensions.screenPaddingSmall)
            ) {
                // Channel List Button for Live TV
                if (isLive && showInfo) {
                    // Centred row that sits first in the bottom column, shown only for live
                    // streams while showInfo is true.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimensions.sectionSpacing),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Opens the channel list through onChannelListClick.
                        PlayerControlButton(
                            icon = Icons.Filled.List,
                            contentDescription = "Ver Lista",
                            label = "Lista de Canales",
                            dimensions = dimensions,
                            onClick = { 
                                DualCallbackInvoker(onInteraction, onChannelListClick, 0).invoke()
                            }
                        )
                    }
                }

                // Progress Bar Section (for VOD and Series)
                if (!isLive) {
                    // Focus states managed internally
                    var showInternalSeekIndicator by remember { mutableStateOf(false) }
                    // Remembered inside the non-live branch, so this requester and the two state
                    // values are dropped when the stream becomes live. When the stream turns
                    // non-live again they start fresh, with no indicator and no preview.
                    val seekBarFocusRequester = remember { FocusRequester() }
                    // Holds the pending scrub target. Null means the bar follows positionMs; a
                    // value means the user has moved with the D-pad and the seek has not yet been
                    // applied.
                    var previewPositionMs by remember { mutableStateOf<Long?>(null) }

                    // While scrubbing, the time label, fill, thumb and preview label all use the
                    // preview instead of the playback position. For example, positionMs 300,000
                    // with a preview of 330,000 draws 330,000.
                    val displayPosition = previewPositionMs ?: positionMs
                    // Gives the fraction of the bar to fill, clamped to 0..1. For example,
                    // 1,800,000 of 3,600,000 gives 0.5, and a position past the end gives 1.
                    val progress = if (durationMs > 0) {
                        (displayPosition.toFloat() / durationMs).coerceIn(0f, 1f)
                    } else {
                        // A zero or negative duration gives an empty bar instead of dividing by
                        // zero.
                        0f
                    }
                    // Longer content seeks in larger steps
                    val seekStepMs = when {
                        // The thresholds are strict: over 2 h steps 60 s, over 1 h 30 s, over 20
                        // min 15 s, otherwise 10 s. A 90-minute title (5,400,000 ms) gets 30 s,
                        // while exactly 3,600,000 ms falls to 15 s.
                        durationMs > 7_200_000L -> 60_000L
                        durationMs > 3_600_000L -> 30_000L
                        durationMs > 1_200_000L -> 15_000L
                        else -> 10_000L
                    }

                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Time labels
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Shows the current or preview time. It is white while idle and turns
                            // the primary color while the bar is focused or a preview is pending;
                            // it also grows to 14 sp bold while focused.
                            Text(
                                text = formatDuration(displayPosition),
                                color = if (!showInternalSeekIndicator && previewPositionMs == null) {
                                    Color.White
                                } else {
                                    primaryColor
                                },
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = if (showInternalSeekIndicator) 14.sp else dimensions.labelMedium,
                                    fontWeight = if (showInternalSeekIndicator) FontWeight.Bold else FontWeight.Normal
                                )
                            )

                            // Seek hint
                            if (showInternalSeekIndicator) {
                                // Integer division of the step, so 30,000 ms shows as 30s in this
                                // hint, which is visible only while the bar is focused.
                                val stepSeconds = seekStepMs / 1000
                                Text(
                                    text = "\u25c4 -${stepSeconds}s  \u2022  OK  \u2022  +${stepSeconds}s \u25ba",
                                    color = Color.White.copy(alpha = 0.7f),
                                    fontSize = 11.sp
                                )
                            }

                            // Shows the total length on the right; it does not change while
                            // scrubbing.
                            Text(
                                text = formatDuration(durationMs),
                                color = Color.White,
                                style = MaterialTheme.typography.labelMedium.copy(fontSize = dimensions.labelMedium)
                            )
                        }

                        // Seek bar
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if (showInternalSeekIndicator) 48.dp else 32.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(if (showInternalSeekIndicator) Color.White.copy(alpha = 0.15f) else Color.Transparent)
                                .border(
                                    if (showInternalSeekIndicator) 2.dp else 0.dp,
                                    if (showInternalSeekIndicator) primaryColor else Color.Transparent,
                                    RoundedCornerShape(8.dp)
                                )
                                .focusRequester(seekBarFocusRequester)
                                .onFocusChanged { focusState ->
                                    showInternalSeekIndicator = focusState.isFocused
                                    // Leaving the bar commits any pending preview through onSeek
                                    // and then clears it, so a scrub is applied even without
                                    // pressing OK. Unlike the key paths, this path does not call
                                    // onInteraction.
                                    if (!focusState.isFocused) {
                                        previewPositionMs?.let { onSeek(it) }
                                        previewPositionMs = null
                                    }
                                }
                                .focusProperties { canFocus = true }
                                .onPreviewKeyEvent { event ->
                                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                    // Only key-down events are handled; key-up and other event
                                    // types return false and pass on. Returning true consumes the
                                    // key.
                                    when (event.key) {
                                        Key.DirectionLeft, Key.DirectionRight -> {
                                            onInteraction()
                                            // Steps start from the preview when one exists, so
                                            // repeated presses add up instead of restarting from
                                            // the playing position. With positionMs 100,000 and a
                                            // 10 s step, two right presses give 120,000.
                                            val base = previewPositionMs ?: positionMs
                                            val delta = if (event.key == Key.DirectionRight) seekStepMs else -seekStepMs
                                            // Clamped below at 0, so left from 5,000 gives 0. It
                                            // is capped at durationMs only when the duration is
                                            // known, so with a zero duration the preview has no
                                            // upper bound.
                                            previewPositionMs = (base + delta).coerceAtLeast(0L).let {
                                                if (durationMs > 0) it.coerceAtMost(durationMs) else it
                                            }
                                            // Consuming left and right keeps focus on the bar
                                            // instead of letting the D-pad move it to a
                                            // neighbouring control.
                                            true
                                        }
                                        // OK or Enter applies the pending preview, reports the
                                        // interaction and clears the preview.
                                        Key.DirectionCenter, Key.Enter -> {
                                            val target = previewPositionMs
                                            if (target != null) {
                                                onInteraction()
                                                onSeek(target)
                                                previewPositionMs = null
                                                true
                                            } else {
                                                // With nothing pending, the key is not consumed and
                                                // the press goes on to other handlers.
                                                false
                                            }
                                        }
                                        else -> false
                                    }
                                }
                                .focusable(),
                            contentAlignment = Alignment.Center
                        ) {
                            // Track
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(if (showInternalSeekIndicator) 10.dp else 6.dp)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(Color.White.copy(alpha = 0.25f))
                            )
                            // Buffered fill
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth((bufferedPercent / 100f).coerceIn(0f, 1f))
                                    .height(if (showInternalSeekIndicator) 10.dp else 6.dp)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(Color.White.copy(alpha = 0.4f))
                                    .align(Alignment.CenterStart)
                            )
                            // Progress fill
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(progress)
                                    .height(if (showInternalSeekIndicator) 10.dp else 6.dp)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(primaryColor)
                                    .align(Alignment.CenterStart)
                            )

                            // Thumb
                            if (durationMs > 0) {
                                // Fills the bar so the thumb can be placed across its full width;
                                // the thumb is drawn only when the duration is positive.
                                Box(modifier = Modifier.fillMaxSize()) {
                                    // The thumb grows from 16 dp to 24 dp while the bar is
                                    // focused.
                                    val thumbSize = if (showInternalSeekIndicator) 24.dp else 16.dp
                                    // Invisible box as wide as the progress fill. The thumb is
                                    // pinned to its end so it follows progress.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth(progress)
                                            .align(Alignment.CenterStart)
                                    ) {
                                        // Shifting the thumb right by half its size centres it on
                                        // the end of the fill instead of ending at it, for example
                                        // by 12 dp for the focused 24 dp thumb.
                                        Box(
                                            modifier = Modifier
                                                .size(thumbSize)
                                                .align(Alignment.CenterEnd)
                                                .offset(x = thumbSize / 2)
                                                .background(
                                                    if (showInternalSeekIndicator) primaryColor else Color.White,
                                                    CircleShape
                                                )
                                                .border(
                                                    if (showInternalSeekIndicator) 3.dp else 2.dp,
                                                    if (showInternalSeekIndicator) Color.White else primaryColor,
                                                    CircleShape
                                                )
                                        )
                                    }
                                }
                            }

                            // Preview position label above the thumb
                            if (previewPositionMs != null && showInternalSeekIndicator) {
                                // The preview label appears only while scrubbing with the bar
                                // focused. It uses the same progress-width box so it sits over the
                                // thumb.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(progress)
                                        .align(Alignment.CenterStart)
                                ) {
                                    // Lifted 28 dp above the centre line of the bar.
                                    Box(
                                        modifier = Modifier
                                            .align(Alignment.CenterEnd)
                                            .offset(y = (-28).dp)
                                            .background(primaryColor, RoundedCornerShape(4.dp))
                                            .padding(horizontal = 10.dp, vertical = 4.dp)
                                    ) {
                                        // The enclosing condition checked previewPositionMs in
                                        // this same composition pass. Because it is a delegated
                                        // state variable it cannot be smart-cast, which is why the
                                        // non-null assertion is used.
                                        Text(
                                            text = formatDuration(previewPositionMs!!),
                                            color = Color.White,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Evenly spread action row below the seek bar. Each button has its own
                    // condition, so for plain VOD content with no tracks the row is empty.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (isSeries) {
                            // The Episodes button calls onChannelListClick, the same callback the
                            // live channel list button uses.
                            PlayerControlButton(
                                icon = Icons.Filled.VideoLibrary,
                                contentDescription = LocalizationManager.getString(StringKey.EPISODES),
                                label = LocalizationManager.getString(StringKey.EPISODES),
                                dimensions = dimensions,
                                onClick = {
                                    DualCallbackInvoker(onInteraction, onChannelListClick, 0).invoke()
                                },
                                focusRequester = episodesFocusRequester
                            )
                        }

                        // Shown when either track list has entries. Its click goes to onAudioClick
                        // for both audio and subtitles.
                        if (audioTracks.isNotEmpty() || subtitleTracks.isNotEmpty()) {
                            PlayerControlButton(
                                icon = Icons.Filled.ClosedCaption,
                                contentDescription = LocalizationManager.getString(StringKey.AUDIO_AND_SUBTITLES),
                                label = LocalizationManager.getString(StringKey.AUDIO_AND_SUBTITLES),
                                dimensions = dimensions,
                                onClick = {
                                    DualCallbackInvoker(onInteraction, onAudioClick, 0).invoke()
                                },
                                focusRequester = tracksFocusRequester
                            )
                        }

                        // "Next Episode" Button for Series
                        if (isSeries && hasNextEpisode) {
                            // Shown only for series, and only while hasNextEpisode is true.
                            PlayerControlButton(
                                icon = Icons.Filled.SkipNext,
                                contentDescription = LocalizationManager.getString(StringKey.NEXT_EPISODE),
                                label = LocalizationManager.getString(StringKey.NEXT_EPISODE),
                                dimensions = dimensions,
                                onClick = {
                                    DualCallbackInvoker(onInteraction, onNextEpisode, 0).invoke()
                                },
                                focusRequester = nextEpisodeFocusRequester
                            )
                        }
                    }
                }
            }
        }
    }
}

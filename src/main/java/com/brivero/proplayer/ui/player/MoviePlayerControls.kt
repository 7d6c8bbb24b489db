/*
 * Draws a full-screen overlay of player controls that fades in and out, for a player driven by a
 * D-pad, and turns button presses and key events into calls on the caller's callbacks. The only
 * playback value it holds itself is a pending seek target. The layout has a top bar with back,
 * resize and close buttons, and a centre row whose side buttons depend on whether streamType is
 * "live". A bottom area holds either a channel-list button or a seek bar with action buttons. Each
 * button click goes through DualCallbackInvoker with onInteraction and the button's own action,
 * while the seek bar reports a position through onSeek only when the user confirms, backs out or
 * moves focus away.
 */
package com.brivero.proplayer.ui.player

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
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.ui.theme.LocalAppDimensions
import com.brivero.proplayer.ui.theme.primaryColor as Primary
import kotlinx.coroutines.delay

/**
 * Position, duration, buffering and play state all come in as parameters and are only read, so the
 * caller must recompose with fresh values for the bar to move. positionMs and durationMs are
 * milliseconds, and bufferedPosition is read as a percentage from 0 to 100. streamType is compared
 * with the literals "live" and "series"; any other value gets the non-live layout without episode
 * buttons. When focusRequester is given, it is attached to the animated container so a caller can
 * move focus onto the overlay.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun MoviePlayerControls(
    modifier: Modifier = Modifier,
    visible: Boolean,
    isPlaying: Boolean,
    isBuffering: Boolean,
    title: String,
    streamType: String,
    positionMs: Long,
    durationMs: Long,
    bufferedPosition: Int,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit,
    onNextEpisode: () -> Unit,
    onPrevEpisode: () -> Unit,
    hasNextEpisode: Boolean,
    hasPreviousEpisode: Boolean,
    selectedAudioIndex: Int = 0,
    selectedSubtitleIndex: Int = 0,
    audioTracks: List<TrackInfo>,
    subtitleTracks: List<TrackInfo>,
    currentResizeMode: ScreenResizeMode,
    onResizeModeChange: () -> Unit,
    onAudioClick: () -> Unit,
    onSubtitleClick: () -> Unit,
    onPipClick: () -> Unit,
    onBack: () -> Unit,
    playbackSpeedIndex: Int = 0,
    screenRotationIndex: Int = 0,
    onNextChannel: () -> Unit,
    onPrevChannel: () -> Unit,
    onChannelListClick: () -> Unit,
    showChannelControls: Boolean = false,
    onInteraction: () -> Unit,
    focusRequester: FocusRequester? = null,
    isLocked: Boolean = false
) {
    // Focus requesters
    val playPauseFocus = remember { FocusRequester() }
    // Each requester is remembered so the same object survives recomposition. The ones handed to
    // buttons below let code address those buttons, and playPauseFocus is the one asked for focus
    // when the overlay appears.
    val seekBackwardFocus = remember { FocusRequester() }
    val seekForwardFocus = remember { FocusRequester() }
    val nextEpisodeFocus = remember { FocusRequester() }
    val episodesFocus = remember { FocusRequester() }
    val audioFocus = remember { FocusRequester() }
    val subtitleFocus = remember { FocusRequester() }
    val resizeFocus = remember { FocusRequester() }
    val closeFocus = remember { FocusRequester() }
    val backFocus = remember { FocusRequester() }

    // Sizes come from the theme's composition local, so spacing and button sizes follow whatever
    // dimensions the surrounding theme provides.
    val dimens = LocalAppDimensions.current

    // When visible turns false the content fades out and then leaves composition, so the focus
    // effect and the remembered seek state inside it start fresh the next time the controls
    // appear.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier.then(
            if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
        ),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Request focus on play/pause when controls become visible
        LaunchedEffect(Unit) {
            // The wait gives the fading-in content time to lay out and attach its focus modifiers.
            // requestFocus on a requester not yet attached to a focus target can throw, and the
            // empty catch turns that case into leaving focus where it was.
            delay(150)
            try {
                playPauseFocus.requestFocus()
            } catch (_: Exception) {
            }
        }

        // The backdrop is itself a focus target. Its gradient is darkest at the top and bottom,
        // where the bars sit, and clear in the middle so the video shows through.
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
            // Top bar layout
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(dimens.screenPaddingSmall),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Back and close both call onBack, so the two buttons act the same; only back has
                // a focus requester.
                PlayerControlButton(
                    icon = Icons.Default.ArrowBack,
                    contentDescription = "Volver",
                    dimensions = dimens,
                    onClick = { DualCallbackInvoker(onInteraction, onBack, 0).invoke() },
                    focusRequester = backFocus
                )
                
                // The label shows the current mode's label. onResizeModeChange takes no argument,
                // so the caller picks the next mode and passes the new currentResizeMode back in.
                PlayerControlButton(
                    icon = Icons.Default.AspectRatio,
                    contentDescription = "Ajuste",
                    label = currentResizeMode.label,
                    dimensions = dimens,
                    onClick = { DualCallbackInvoker(onInteraction, onResizeModeChange, 0).invoke() },
                    focusRequester = resizeFocus
                )
                
                // The weighted spacer takes all leftover width, which leaves SpaceBetween nothing
                // to spread. Back and resize therefore sit together at the start, and close is
                // pushed to the far end.
                Spacer(modifier = Modifier.weight(1f))
                
                // Close button
                PlayerControlButton(
                    icon = Icons.Default.Close,
                    contentDescription = "Cerrar",
                    dimensions = dimens,
                    onClick = { DualCallbackInvoker(onInteraction, onBack, 0).invoke() }
                )
            }

            // Takes the title, stream type, speed and rotation indices and the channel flag. Box
            // children draw in order, so it is layered above the top bar and below the centre
            // controls.
            ContentInfoOverlay(
                title,
                streamType,
                playbackSpeedIndex,
                screenRotationIndex,
                showChannelControls,
                dimens
            )

            // Center controls: Previous, Play/Pause, Next
            Box(modifier = Modifier.align(Alignment.Center)) {
                // Play/pause is always present, and the side buttons depend on the stream type.
                // For "live" they step channels and appear only when showChannelControls is true,
                // leaving play/pause alone otherwise. For other types they call onSeekBackward and
                // onSeekForward, which are separate from the bar's adaptive step below.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dimens.sectionSpacing)
                ) {
                    // Live: previous channel; otherwise: skip back 10s
                    if (streamType == "live") {
                        if (showChannelControls) {
                            // The channel buttons get no focus requester, unlike the seek buttons
                            // that take their place for other content.
                            PlayerControlButton(
                                icon = Icons.Default.SkipPrevious,
                                contentDescription = "Canal Anterior",
                                dimensions = dimens,
                                onClick = { DualCallbackInvoker(onInteraction, onPrevChannel, 0).invoke() },
                                buttonSize = dimens.seekBarHeight * 1.2f,
                                iconSize = dimens.iconSizeLarge
                            )
                        }
                    } else {
                        PlayerControlButton(
                            icon = Icons.Default.Replay10,
                            contentDescription = "Retroceder 10s",
                            dimensions = dimens,
                            onClick = { DualCallbackInvoker(onInteraction, onSeekBackward, 0).invoke() },
                            buttonSize = dimens.seekBarHeight * 1.2f,
                            iconSize = dimens.iconSizeLarge,
                            focusRequester = seekBackwardFocus
                        )
                    }

                    // Play/Pause
                    PlayerControlButton(
                        icon = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                        contentDescription = if (isPlaying) "Pausar" else "Reproducir",
                        dimensions = dimens,
                        onClick = { DualCallbackInvoker(onInteraction, onPlayPause, 0).invoke() },
                        buttonSize = dimens.seekBarHeight * 1.5f,
                        iconSize = dimens.iconSizeLarge * 1.2f,
                        focusRequester = playPauseFocus,
                    )

                    // Live: next channel; otherwise: forward 10s
                    if (streamType == "live") {
                        if (showChannelControls) {
                            PlayerControlButton(
                                icon = Icons.Default.SkipNext,
                                contentDescription = "Siguiente Canal",
                                dimensions = dimens,
                                onClick = { DualCallbackInvoker(onInteraction, onNextChannel, 0).invoke() },
                                buttonSize = dimens.seekBarHeight * 1.2f,
                                iconSize = dimens.iconSizeLarge
                            )
                        }
                    } else {
                        PlayerControlButton(
                            icon = Icons.Default.Forward10,
                            contentDescription = "Adelantar 10s",
                            dimensions = dimens,
                            onClick = { DualCallbackInvoker(onInteraction, onSeekForward, 0).invoke() },
                            buttonSize = dimens.seekBarHeight * 1.2f,
                            iconSize = dimens.iconSizeLarge,
                            focusRequester = seekForwardFocus
                        )
                    }
                }
            }

            // BOTTOM AREA: Channel list button or progress bar and action buttons
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(dimens.screenPaddingSmall),
                verticalArrangement = Arrangement.Top
            ) {
                // Channel list button (live only)
                if (streamType == "live" && showChannelControls) {
                    // Shown only for live streams with channel controls on. On live streams
                    // without them the bottom area stays empty, because the seek bar below is
                    // limited to non-live content.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimens.itemSpacing),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        PlayerControlButton(
                            icon = Icons.Default.List,
                            contentDescription = "Ver Lista",
                            label = "Lista de Canales",
                            dimensions = dimens,
                            onClick = { DualCallbackInvoker(onInteraction, onChannelListClick, 0).invoke() }
                        )
                    }
                }

                // PROGRESS BAR + TIME ROW (Only for non-live content)
                if (streamType != "live") {
                    // isFocused drives every focus-dependent style of the bar: text colour and
                    // size, bar and handle height, border and background.
                    val isFocused = remember { mutableStateOf(false) }
                    val barFocusRequester = remember { FocusRequester() }

                    // Pending seek position, committed on OK, Back or focus loss
                    val seekPos = remember { mutableStateOf<Long?>(null) }
                    // While a seek is pending, the time text, fill and handle follow seekPos
                    // instead of positionMs, so the user sees the target before playback moves
                    // there.
                    val displayPos = seekPos.value ?: positionMs
                    // Gives the fraction of the bar to fill, clamped to 0..1. For example, 30,000
                    // ms into a 120,000 ms video gives 0.25. With a zero or negative duration the
                    // bar stays empty, so there is no division by zero.
                    val progress = if (durationMs > 0) (displayPos.toFloat() / durationMs).coerceIn(0f, 1f) else 0f

                    // Duration-aware seek step
                    val adaptiveStepMs = when {
                        // Example: a 90-minute video has durationMs 5,400,000, which is not above
                        // 7,200,000 but is above 3,600,000, so each left or right press moves 30
                        // seconds. The comparisons are strict, so exactly 60 minutes falls into
                        // the 15-second band.
                        durationMs > 120 * 60 * 1000 -> 60 * 1000L  // >2h = 60s
                        durationMs > 60 * 60 * 1000 -> 30 * 1000L   // 1h-2h = 30s
                        durationMs > 20 * 60 * 1000 -> 15 * 1000L   // 20min-1h = 15s
                        else -> 10 * 1000L                           // <=20min = 10s
                    }

                    // The time row above and the bar below read the same displayPos and isFocused,
                    // so they stay in step.
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Time row: current position and total duration
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Current time (left) - shows seek position while seeking
                            Text(
                                text = formatDuration(displayPos),
                                color = if (isFocused.value || seekPos.value != null) Primary else Color.White,
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = if (isFocused.value) 14.sp else dimens.labelTextSize,
                                    fontWeight = if (isFocused.value) FontWeight.Bold else FontWeight.Normal
                                )
                            )

                            // Seek hint (when focused) - shows adaptive step
                            if (isFocused.value) {
                                // For the 90-minute example stepSec is 30, so the hint reads -30s
                                // and +30s on either side of OK.
                                val stepSec = adaptiveStepMs / 1000
                                Text(
                                    text = "\u25c4 -${stepSec}s  \u2022  OK  \u2022  +${stepSec}s \u25ba",
                                    color = Color.White.copy(alpha = 0.7f),
                                    fontSize = 11.sp
                                )
                            }

                            // Total duration (right)
                            Text(
                                text = formatDuration(durationMs),
                                color = Color.White,
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = dimens.labelTextSize
                                )
                            )
                        }

                        // Progress bar, taller when focused
                        val barHeight = if (isFocused.value) 10.dp else 6.dp

                        // This outer box is the focusable area: 32 dp tall normally and 48 dp when
                        // focused, with the track, buffer, fill and handle layered and centred
                        // inside it. The focus and key modifiers come before focusable in the
                        // chain so they observe and handle that focus target's focus and keys.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if (isFocused.value) 48.dp else 32.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(
                                    if (isFocused.value) Color.White.copy(alpha = 0.15f) else Color.Transparent
                                )
                                .border(
                                    if (isFocused.value) 2.dp else 0.dp,
                                    if (isFocused.value) Primary else Color.Transparent,
                                    RoundedCornerShape(8.dp)
                                )
                                .focusRequester(barFocusRequester)
                                .onFocusChanged { state ->
                                    isFocused.value = state.isFocused
                                    // Commit seek when focus leaves the bar
                                    if (!state.isFocused && seekPos.value != null) {
                                        // Leaving the bar, for example by pressing up or down,
                                        // sends any pending target to onSeek and clears it. This
                                        // way a seek is not lost when the user navigates away
                                        // without pressing OK.
                                        onSeek(seekPos.value!!)
                                        seekPos.value = null
                                    }
                                }
                                .focusProperties {
                                    // Cancelling left and right keeps focus on the bar
                                    // horizontally, so those keys only seek and the bar can be
                                    // left only upwards or downwards.
                                    left = FocusRequester.Cancel
                                    right = FocusRequester.Cancel
                                }
                                .onPreviewKeyEvent { event ->
                                    if (event.type == KeyEventType.KeyDown) {
                                        // Called for every key-down that reaches the bar, whether
                                        // or not it is consumed; key-up events fall straight
                                        // through to false.
                                        onInteraction()  // Reset auto-hide on any key

                                        // Back/Escape: commit seek without consuming the event
                                        if (event.key == Key.Back || event.key == Key.Escape) {
                                            if (seekPos.value != null) {
                                                // Back is not consumed here, so after the commit the
                                                // event still propagates and any Back handling
                                                // further up runs as usual.
                                                onSeek(seekPos.value!!)
                                                seekPos.value = null
                                            }
                                        }

                                        // Left/Right: accumulate pending seek by the adaptive step
                                        if (event.key == Key.DirectionLeft || event.key == Key.DirectionRight) {
                                            val direction = if (event.key == Key.DirectionLeft) -1 else 1
                                            // Each press starts from the pending target if there
                                            // is one, otherwise from positionMs, so repeated
                                            // presses add up. Example with a 10-minute video and
                                            // its 10-second step: from positionMs 100,000, two
                                            // right presses give 110,000 then 120,000.
                                            val startPos = seekPos.value ?: positionMs
                                            // A left press at 5,000 clamps to 0. The upper bound
                                            // is raised to at least 0 so coerceIn never gets a
                                            // maximum below its minimum; with a duration of 0,
                                            // every press lands on 0.
                                            val newPos = (startPos + direction * adaptiveStepMs).coerceIn(0L, durationMs.coerceAtLeast(0L))
                                            seekPos.value = newPos
                                            // Consuming the event keeps the key from also reaching
                                            // other handlers or moving focus.
                                            return@onPreviewKeyEvent true
                                        }

                                        // Enter/Center: commit seek if active
                                        if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
                                            // OK acts only when a seek is pending; otherwise the
                                            // event falls through to false and is left for other
                                            // handlers, such as a click on the focused element.
                                            if (seekPos.value != null) {
                                                onSeek(seekPos.value!!)
                                                seekPos.value = null
                                                return@onPreviewKeyEvent true
                                            }
                                        }
                                    }
                                    // Any key not handled above is passed on unconsumed.
                                    false
                                }
                                .focusable(),
                            contentAlignment = Alignment.Center
                        ) {
                            // Track
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(barHeight)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(Color.White.copy(alpha = 0.25f))
                            )

                            // Buffered amount
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth((bufferedPosition / 100f).coerceIn(0f, 1f))
                                    .height(barHeight)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(Color.White.copy(alpha = 0.4f))
                                    .align(Alignment.CenterStart)
                            )

                            // Played / seek target position
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(progress)
                                    .height(barHeight)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(Primary)
                                    .align(Alignment.CenterStart)
                            )

                            // Handle, centered on the progress point
                            if (durationMs > 0) {
                                // The handle is drawn only when the duration is known, since
                                // without one the progress is always 0.
                                Box(modifier = Modifier.fillMaxSize()) {
                                    val handleSize = if (isFocused.value) 24.dp else 16.dp
                                    // This box is as wide as the played fraction, so its end marks
                                    // the progress point, and the handle is aligned to that end.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth(progress)
                                            .align(Alignment.CenterStart)
                                    ) {
                                        // Unbounded wrapping lets the handle draw even when its
                                        // parent is narrower than the handle, as at progress 0.
                                        // Shifting it right by half its size puts its centre, not
                                        // its right edge, on the progress point.
                                        Box(
                                            modifier = Modifier
                                                .wrapContentWidth(Alignment.End, unbounded = true)
                                                .size(handleSize)
                                                .align(Alignment.CenterEnd)
                                                .offset(x = handleSize / 2)
                                                .background(
                                                    if (isFocused.value) Primary else Color.White,
                                                    CircleShape
                                                )
                                                .border(
                                                    if (isFocused.value) 3.dp else 2.dp,
                                                    if (isFocused.value) Color.White else Primary,
                                                    CircleShape
                                                )
                                        )
                                    }
                                }
                            }

                            // Seek target time label above the handle
                            if (seekPos.value != null && isFocused.value) {
                                // The target label appears only while a seek is pending and the
                                // bar is focused. Once focus leaves, the pending value has already
                                // been committed and cleared.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(progress)
                                        .align(Alignment.CenterStart)
                                ) {
                                    // Aligned to the end of the progress-wide box and lifted 28
                                    // dp, so the label's right edge sits at the progress point
                                    // above the handle and moves with it.
                                    Box(
                                        modifier = Modifier
                                            .align(Alignment.CenterEnd)
                                            .offset(y = (-28).dp)
                                            .background(Primary, RoundedCornerShape(4.dp))
                                            .padding(horizontal = 10.dp, vertical = 4.dp)
                                    ) {
                                        // The non-null assertion rests on the enclosing check that
                                        // seekPos.value is not null.
                                        Text(
                                            text = formatDuration(seekPos.value!!),
                                            color = Color.White,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Action buttons
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Episodes button for series
                        if (streamType == "series") {
                            // Shown only for series; its click goes to onChannelListClick, the
                            // same callback the live channel-list button uses.
                            PlayerControlButton(
                                icon = Icons.Default.VideoLibrary,
                                contentDescription = LocalizationManager.getString(StringKey.EPISODES),
                                label = LocalizationManager.getString(StringKey.EPISODES),
                                dimensions = dimens,
                                onClick = { DualCallbackInvoker(onInteraction, onChannelListClick, 0).invoke() },
                                focusRequester = episodesFocus
                            )
                        }

                        // Audio/Subtitle
                        if (audioTracks.isNotEmpty() || subtitleTracks.isNotEmpty()) {
                            // One button serves both track kinds. It appears when either list has
                            // entries and always calls onAudioClick.
                            PlayerControlButton(
                                icon = Icons.Default.ClosedCaption,
                                contentDescription = LocalizationManager.getString(StringKey.AUDIO_AND_SUBTITLES),
                                label = LocalizationManager.getString(StringKey.AUDIO_AND_SUBTITLES),
                                dimensions = dimens,
                                onClick = { DualCallbackInvoker(onInteraction, onAudioClick, 0).invoke() },
                                focusRequester = audioFocus
                            )
                        }

                        // Next Episode (Series only)
                        if (streamType == "series" && hasNextEpisode) {
                            // Shown only when the stream is a series and hasNextEpisode is true;
                            // the click is routed through onInteraction and onNextEpisode like the
                            // other buttons.
                            PlayerControlButton(
                                icon = Icons.Default.SkipNext,
                                contentDescription = LocalizationManager.getString(StringKey.NEXT_EPISODE),
                                label = LocalizationManager.getString(StringKey.NEXT_EPISODE),
                                dimensions = dimens,
                                onClick = { DualCallbackInvoker(onInteraction, onNextEpisode, 0).invoke() },
                                focusRequester = nextEpisodeFocus
                            )
                        }
                    }
                }
            }
        }
    }
}

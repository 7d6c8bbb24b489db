/*
 * Draws the on-screen player controls for a TV-style player, fading them in and out with isVisible
 * and passing every button press to caller-supplied callbacks. Three layers sit over a gradient
 * that darkens the top and bottom edges: a top bar with back, track and resize buttons, a centre
 * row of transport buttons, and a bottom column with episode navigation, a channel list button and
 * a seek bar. streamType decides which pieces appear. "live" gets channel buttons when
 * showChannelControls is set and no seek bar. Any other value gets 10-second skip buttons and the
 * seek bar, plus episode navigation for "series". Position, duration, buffer and track data all
 * come in as parameters, and D-pad focus is steered through remembered FocusRequesters.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.LocalAppDimensions
import com.brivero.proplayer.ui.theme.primaryColor
import kotlinx.coroutines.delay

/**
 * Apart from focus bookkeeping this composable keeps no playback state, so the caller must
 * recompose it with fresh positionMs, durationMs and bufferedMs for the seek bar and time labels
 * to move. Every button click is wrapped as DualActionRunner(onInteraction, action, 0), so
 * onInteraction goes along with each action. The seek bar's D-pad handler calls onInteraction
 * itself before onSeek.
 */
@Composable
fun LiveTvPlayerControls(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    isPlaying: Boolean,
    isBuffering: Boolean,
    title: String,
    streamType: String,
    positionMs: Long,
    durationMs: Long,
    bufferedMs: Int,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit,
    onNextEpisode: () -> Unit,
    onPrevEpisode: () -> Unit,
    hasNextEpisode: Boolean,
    hasPrevEpisode: Boolean,
    episodeIndex: Int = 0,
    episodeCount: Int = 0,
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
    onNextChannel: () -> Unit,
    onPrevChannel: () -> Unit,
    onChannelListClick: () -> Unit,
    showChannelControls: Boolean = false,
    onInteraction: () -> Unit,
    focusRequester: FocusRequester? = null,
    isLive: Boolean = false
) {
    // Focus requesters
    val playPauseFocusRequester = remember { FocusRequester() }
    // Each requester is remembered so it stays the same object across recompositions. The delayed
    // LaunchedEffect below captures the play/pause instance once, so it must still be the one
    // attached to that button. The channel and channel-list buttons get no requester and are
    // reached only by ordinary focus traversal.
    val rewindFocusRequester = remember { FocusRequester() }
    val forwardFocusRequester = remember { FocusRequester() }
    val nextEpisodeFocusRequester = remember { FocusRequester() }
    val prevEpisodeFocusRequester = remember { FocusRequester() }
    val audioFocusRequester = remember { FocusRequester() }
    val subtitleFocusRequester = remember { FocusRequester() }
    val resizeFocusRequester = remember { FocusRequester() }
    val spareFocusRequester = remember { FocusRequester() }
    val backFocusRequester = remember { FocusRequester() }

    // Sizes, paddings and text sizes all come from this composition-local dimension set, so the
    // whole overlay rescales with whatever LocalAppDimensions provides.
    val d = LocalAppDimensions.current

    // The optional external focusRequester is attached to the animated container itself, so the
    // caller can move focus into the overlay; when it is null, an empty Modifier leaves the chain
    // unchanged. The content leaves composition once fadeOut ends, so the state inside it is
    // rebuilt each time the controls are shown.
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier.then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Give the play/pause button focus shortly after the controls appear
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) starts once per entry into composition, which means each time
            // the controls are shown. The 150 ms wait lets fade-in and layout get going so the
            // play/pause button is attached before focus is requested.
            delay(150)
            // requestFocus throws when its requester is not attached to a composed node. The
            // exception is swallowed, so focus just stays where it was instead of crashing the
            // overlay.
            try { playPauseFocusRequester.requestFocus() } catch (_: Exception) {}
        }

        // The Box itself is focusable, so the overlay can hold focus as a whole. The gradient's
        // four evenly spaced stops run from 0.8 alpha black at the top, through clear across the
        // middle third, to 0.9 alpha black at the bottom, keeping the video visible behind the
        // centre row.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusable()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.8f),
                            Color.Transparent,
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.9f)
                        )
                    )
                )
        ) {
            // Top bar
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(d.paddingLarge),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Back sits at the start of the top bar, and its click goes through
                // DualActionRunner together with onInteraction like every other button.
                PlayerControlButton(
                    icon = Icons.Filled.ArrowBack,
                    contentDescription = "Volver",
                    dimensions = d,
                    onClick = { DualActionRunner(onInteraction, onBack, 0).invoke() },
                    focusRequester = backFocusRequester
                )

                // The weighted Spacer takes all leftover width and pushes the track and resize
                // group to the far end, however many of that group's buttons are present.
                Spacer(Modifier.weight(1f))

                // This group holds up to three buttons spaced by paddingMedium. The audio and
                // subtitle buttons appear only when their track list is non-empty, so with both
                // lists empty only the resize button remains.
                Row(horizontalArrangement = Arrangement.spacedBy(d.paddingMedium)) {
                    // Audio & Subtitles
                    if (audioTracks.isNotEmpty()) {
                        // The button only triggers onAudioClick; audioIndex goes to
                        // ContentInfoOverlay instead of to this button.
                        PlayerControlButton(
                            icon = Icons.Filled.Audiotrack,
                            contentDescription = "Audio",
                            dimensions = d,
                            onClick = { DualActionRunner(onInteraction, onAudioClick, 0).invoke() },
                            focusRequester = audioFocusRequester
                        )
                    }
                    if (subtitleTracks.isNotEmpty()) {
                        PlayerControlButton(
                            icon = Icons.Filled.Subtitles,
                            contentDescription = "Subtítulos",
                            dimensions = d,
                            onClick = { DualActionRunner(onInteraction, onSubtitleClick, 0).invoke() },
                            focusRequester = subtitleFocusRequester
                        )
                    }

                    // Aspect Ratio
                    PlayerControlButton(
                        icon = Icons.Filled.AspectRatio,
                        contentDescription = "Ajuste",
                        label = currentResizeMode.label,
                        dimensions = d,
                        onClick = { DualActionRunner(onInteraction, onResizeModeChange, 0).invoke() },
                        focusRequester = resizeFocusRequester
                    )
                }
            }

            // Content info overlay
            ContentInfoOverlay(title, streamType, audioIndex, subtitleIndex, showChannelControls, d)

            // Center controls
            Box(modifier = Modifier.align(Alignment.Center)) {
                // Play/pause is composed in every branch and is flanked by either channel buttons
                // or skip buttons. The side buttons are 1.2 times the base control size and
                // play/pause is 1.5 times, so play/pause stays the largest target.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(d.sectionSpacing)
                ) {
                    // Only the exact string "live" selects channel mode. Any other streamType,
                    // including "series" and unknown values, falls to the else branch and gets
                    // rewind. When the stream is live but showChannelControls is false, nothing is
                    // drawn on this side.
                    if (streamType == "live") {
                        if (showChannelControls) {
                            PlayerControlButton(
                                icon = Icons.Filled.SkipPrevious,
                                contentDescription = "Canal Anterior",
                                dimensions = d,
                                onClick = { DualActionRunner(onInteraction, onPrevChannel, 0).invoke() },
                                buttonSize = d.controlButtonSize * 1.2f,
                                iconSize = d.iconSizeLarge
                            )
                        }
                    } else {
                        // Rewind leaves the step size to onSeekBackward; here the 10 seconds
                        // appear only in the icon and the content description.
                        PlayerControlButton(
                            icon = Icons.Filled.Replay10,
                            contentDescription = "Retroceder 10s",
                            dimensions = d,
                            onClick = { DualActionRunner(onInteraction, onSeekBackward, 0).invoke() },
                            buttonSize = d.controlButtonSize * 1.2f,
                            iconSize = d.iconSizeLarge,
                            focusRequester = rewindFocusRequester
                        )
                    }

                    // The icon and accessibility text flip with isPlaying, so the button shows the
                    // action it will take: Pause while playing, PlayArrow while paused. Its
                    // requester is the target of the delayed focus request, which makes it the
                    // default focus each time the controls appear.
                    PlayerControlButton(
                        icon = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (isPlaying) "Pausar" else "Reproducir",
                        dimensions = d,
                        onClick = { DualActionRunner(onInteraction, onPlayPause, 0).invoke() },
                        buttonSize = d.controlButtonSize * 1.5f,
                        iconSize = d.iconSizeLarge * 1.2f,
                        focusRequester = playPauseFocusRequester,
                    )

                    // This mirrors the left-side branch so the row stays symmetric: next channel
                    // for "live" with channel controls, forward skip for everything else.
                    if (streamType == "live") {
                        if (showChannelControls) {
                            PlayerControlButton(
                                icon = Icons.Filled.SkipNext,
                                contentDescription = "Siguiente Canal",
                                dimensions = d,
                                onClick = { DualActionRunner(onInteraction, onNextChannel, 0).invoke() },
                                buttonSize = d.controlButtonSize * 1.2f,
                                iconSize = d.iconSizeLarge
                            )
                        }
                    } else {
                        // Like rewind, forward leaves the step size to onSeekForward.
                        PlayerControlButton(
                            icon = Icons.Filled.Forward10,
                            contentDescription = "Adelantar 10s",
                            dimensions = d,
                            onClick = { DualActionRunner(onInteraction, onSeekForward, 0).invoke() },
                            buttonSize = d.controlButtonSize * 1.2f,
                            iconSize = d.iconSizeLarge,
                            focusRequester = forwardFocusRequester
                        )
                    }
                }
            }

            // Bottom bar
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(d.paddingLarge)
            ) {
                // The episode row needs both a "series" stream and at least one neighbouring
                // episode. With no neighbour on either side, the counter is hidden as well.
                if (streamType == "series" && (hasPrevEpisode || hasNextEpisode)) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = d.paddingMedium),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each side button appears on its own flag, so with hasPrevEpisode false
                        // only the counter and the Siguiente button show.
                        if (hasPrevEpisode) {
                            PlayerControlButton(
                                icon = Icons.Filled.SkipPrevious,
                                contentDescription = "Episodio Anterior",
                                label = "Anterior",
                                dimensions = d,
                                onClick = { DualActionRunner(onInteraction, onPrevEpisode, 0).invoke() },
                                focusRequester = prevEpisodeFocusRequester
                            )
                        }

                        // Padding sits on both sides of the background. The outer padding spaces
                        // the pill from the buttons, and the inner padding insets the text inside
                        // the translucent pill. Swapping them would change which area gets tinted.
                        Box(
                            modifier = Modifier
                                .padding(horizontal = d.paddingMedium)
                                .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(d.itemCornerRadius / 2))
                                .padding(horizontal = d.paddingSmall, vertical = d.paddingSmall / 2)
                        ) {
                            // episodeIndex is zero-based and shown one-based, so index 2 with
                            // episodeCount 10 reads "Ep 3 / 10". With both left at their default
                            // 0, it reads "Ep 1 / 0".
                            Text(
                                text = "Ep ${episodeIndex + 1} / $episodeCount",
                                color = Color.White,
                                style = MaterialTheme.typography.labelMedium.copy(fontSize = d.labelTextSize)
                            )
                        }

                        if (hasNextEpisode) {
                            PlayerControlButton(
                                icon = Icons.Filled.SkipNext,
                                contentDescription = "Siguiente Episodio",
                                label = "Siguiente",
                                dimensions = d,
                                onClick = { DualActionRunner(onInteraction, onNextEpisode, 0).invoke() },
                                focusRequester = nextEpisodeFocusRequester
                            )
                        }
                    }
                }

                // Channel list button for Live TV
                if (streamType == "live" && showChannelControls) {
                    // The channel list row shares the streamType and showChannelControls gate with
                    // the centre channel buttons, so a live stream without channel controls shows
                    // no channel navigation at all.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = d.paddingMedium),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        PlayerControlButton(
                            icon = Icons.Filled.List,
                            contentDescription = "Ver Lista",
                            label = "Lista de Canales",
                            dimensions = d,
                            onClick = { DualActionRunner(onInteraction, onChannelListClick, 0).invoke() }
                        )
                    }
                }

                // The seek bar and both time labels exist only in this branch, so live streams
                // show neither position nor duration.
                if (streamType != "live") {
                    // isSeekFocused is remembered inside this branch, so it resets to false
                    // whenever the branch leaves composition, for example when streamType switches
                    // to "live" and back. It drives the border, the thumb colour and the key
                    // handler's guard.
                    var isSeekFocused by remember { mutableStateOf(false) }
                    // This requester is created here and only attached to the seek Box; nothing in
                    // this file calls requestFocus on it.
                    val seekBarFocusRequester = remember { FocusRequester() }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The fixed 60 dp width keeps the slider from shifting sideways as the
                        // formatted time changes length.
                        Text(
                            text = formatDuration(positionMs),
                            modifier = Modifier.width(60.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.labelMedium.copy(fontSize = d.labelTextSize)
                        )

                        // The border width drops to 0 dp when the Box is unfocused, so the
                        // highlight shows only on focus. Inside, the buffer bar is drawn first and
                        // the Slider on top, and the Slider's transparent inactive track lets the
                        // buffer bar show through. bufferedMs is divided by 100, so 50 fills half
                        // the bar. The Slider value is positionMs / durationMs: 30 000 of 120 000
                        // gives 0.25, and a durationMs of 0 gives 0 instead of dividing. Drags go
                        // through SeekFractionCallback with durationMs.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = d.paddingMedium)
                                .focusRequester(seekBarFocusRequester)
                                .onFocusChanged { isSeekFocused = it.isFocused }
                                .focusable()
                                .border(
                                    width = if (isSeekFocused) d.borderWidth else 0.dp,
                                    color = if (isSeekFocused) primaryColor else Color.Transparent,
                                    shape = RoundedCornerShape(d.progressBarHeight)
                                )
                                .onKeyEvent { event ->
                                    var consumed = false
                                    // Acting only on KeyDown leaves KeyUp events alone. The
                                    // isSeekFocused check limits seeking to when this Box itself
                                    // reports focus.
                                    if (event.type == KeyEventType.KeyDown && isSeekFocused) {
                                        when (event.key) {
                                            // Left seeks 10 000 ms back, clamped at 0. From
                                            // positionMs 25 000 the target is 15 000; from 4 000
                                            // it is 0.
                                            Key.DirectionLeft -> {
                                                onInteraction()
                                                onSeek(maxOf(0, positionMs - 10_000))
                                                consumed = true
                                            }
                                            // Right seeks 10 000 ms ahead, clamped at durationMs,
                                            // so with durationMs 60 000 and positionMs 55 000 the
                                            // target is 60 000. Each step is computed from the
                                            // positionMs of the current composition.
                                            Key.DirectionRight -> {
                                                onInteraction()
                                                onSeek(minOf(durationMs, positionMs + 10_000))
                                                consumed = true
                                            }
                                        }
                                    }
                                    // Returning true for Left and Right stops the event here, so
                                    // focus does not move sideways off the seek bar. Any other key
                                    // returns false, which keeps normal navigation such as Up and
                                    // Down leaving the bar.
                                    consumed
                                },
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // Buffer progress
                            LinearProgressIndicator(
                                progress = bufferedMs / 100f,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(d.progressBarHeight)
                                    .clip(RoundedCornerShape(d.progressBarHeight / 2)),
                                color = Color.White.copy(alpha = 0.3f),
                                trackColor = Color.White.copy(alpha = 0.1f)
                            )

                            // Seek slider (on top of progress)
                            Slider(
                                value = if (durationMs > 0) positionMs.toFloat() / durationMs else 0f,
                                onValueChange = {
                                    SeekFractionCallback(onInteraction, onSeek, durationMs).invoke(it)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                colors = SliderDefaults.colors(
                                    thumbColor = if (isSeekFocused) Color.White else primaryColor,
                                    activeTrackColor = primaryColor,
                                    inactiveTrackColor = Color.Transparent
                                )
                            )
                        }

                        // The duration is end-aligned inside its fixed 60 dp slot, mirroring the
                        // position label on the other side of the slider.
                        Text(
                            text = formatDuration(durationMs),
                            modifier = Modifier.width(60.dp),
                            color = Color.White,
                            textAlign = TextAlign.End,
                            style = MaterialTheme.typography.labelMedium.copy(fontSize = d.labelTextSize)
                        )
                    }
                }
            }
        }
    }
}

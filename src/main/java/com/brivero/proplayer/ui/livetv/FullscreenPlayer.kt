/*
 * Renders the full-screen live player. An AndroidView hosts the ExoPlayer view built from
 * ExoPlayerManager, and Compose layers on top of it the loading cover, the speed and volume
 * indicators, the EPG card, the bottom control bar, the channel list and a toast. FullscreenPlayer
 * keeps all overlay state in remembered holders and drives it with effects. A disposable effect
 * keeps the screen on and registers playing and buffering listeners on the manager, while launched
 * effects hide the controls and the volume level after a delay and poll the network speed every
 * second. User actions leave through callbacks such as onChannelSelect and onRetry, and the
 * smaller composables below draw what they are passed.
 */
package com.brivero.proplayer.ui.livetv

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.brivero.proplayer.ui.epg.PlayerViewFactory
import com.brivero.proplayer.ui.home.StateSetterLambda
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.theme.Gold
import com.brivero.proplayer.ui.theme.OverlayBlack
import com.brivero.proplayer.ui.theme.TextLight
import com.brivero.proplayer.ui.theme.accentColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.successColor
import com.brivero.proplayer.ui.theme.whiteColor
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.delay

/**
 * Live TV player over the whole screen: the video with a controls overlay (channel number and
 * name, programme, favourite, lock, retry, channel list), the channel's EPG now / next, the
 * favourite toast, the volume level and the network speed. A tap on the video shows or hides the
 * controls unless they are locked; Back closes the channel list, then calls onBack.
 */
@Composable
fun FullscreenPlayer(
    playerManager: ExoPlayerManager,
    stream: LiveStream,
    streamIndex: Int,
    currentProgram: EpgListing?,
    nextProgram: EpgListing?,
    epgList: List<EpgListing>,
    onBack: () -> Unit,
    onFavoriteToggle: () -> Unit,
    onRetry: () -> Unit,
    onChannelSelect: (LiveStream) -> Unit,
    isFavorite: Boolean,
    onToggleFullscreen: () -> Unit,
    isLoading: Boolean,
    volume: Int,
    controlsVisible: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isLocked = remember { mutableStateOf(false) }
    // remember is keyed on controlsVisible, so a new value from the caller resets the local flag;
    // between such changes, taps and timers set it locally.
    val showControls = remember(controlsVisible) { mutableStateOf(controlsVisible) }
    val showChannelList = remember { mutableStateOf(false) }
    // The toast text and its visibility are set through FullscreenKeyActionHandler when favourite
    // is pressed.
    val toastMessage = remember { mutableStateOf("") }
    val toastVisible = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val isBuffering = remember { mutableStateOf(false) }
    val levelVisible = remember { mutableStateOf(false) }
    // Handed to the retry action together with showControls. As a key of the hide timer, any
    // change to it restarts the countdown.
    val retries = remember { mutableIntStateOf(0) }
    val speedKbps = remember { mutableLongStateOf(0L) }
    val focusRequester = remember { FocusRequester() }

    // Keeps the screen on and mirrors the player's playing / buffering state while shown
    DisposableEffect(playerManager) {
        // LocalContext may not be an Activity itself; in that case the keep-screen-on flag is
        // skipped.
        val activity = context as? Activity
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val bufferingListener = StateSetterLambda(19, isBuffering as MutableState<Any>)
        val playingListener = StateSetterLambda(18, isPlaying as MutableState<Any>)
        // The listeners are cast to (Boolean) -> Unit to fit the manager's lists.
        playerManager.bufferingStateListeners.add(bufferingListener as (Boolean) -> Unit)
        playerManager.playingStateListeners.add(playingListener as (Boolean) -> Unit)
        // As the block's last expression, this object is the dispose result. It receives the
        // activity, the manager and both listeners.
        DisposeFullscreenEffect(activity, playerManager, bufferingListener, playingListener)
    }
    // Restarts when the controls appear, the lock toggles, the list opens or closes, or retries
    // changes. Any pending hide is cancelled and timing begins again from that change.
    LaunchedEffect(showControls.value, isLocked.value, showChannelList.value, retries.intValue) {
        hideControlsAfterDelay(showControls, isLocked, showChannelList)
    }
    // Runs each time the controls are shown or hidden, with the lock and visibility holders passed
    // in.
    LaunchedEffect(showControls.value) { requestFocusWhenReady(focusRequester, isLocked, showControls) }
    // Each volume change cancels the running effect and relaunches it, which shows the level and
    // restarts its hide timer. The effect also runs on first composition, so the level shows
    // briefly when the player opens.
    LaunchedEffect(volume) {
        levelVisible.value = true
        hideAfterDelay(levelVisible)
    }
    LaunchedEffect(playerManager) {
        // The loop ends only when the effect is cancelled, when playerManager changes or the
        // player leaves composition, and that cancellation happens at delay.
        while (true) {
            speedKbps.longValue = playerManager.getNetworkSpeedKbps()
            delay(1000)
        }
    }

    BackHandler {
        // The channel list closes first; only with the list already closed does Back reach onBack.
        if (showChannelList.value) showChannelList.value = false else onBack()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable(remember { MutableInteractionSource() }, indication = null) {
                // indication = null keeps the tap on the video without a ripple. The tap goes to
                // BackPressHandler with the lock and controls holders.
                BackPressHandler(isLocked, showControls, 0).invoke()
            }
    ) {
        // The same class serves as the view factory and as the update block, cast to the function
        // types AndroidView expects.
        AndroidView(
            factory = PlayerViewFactory(playerManager, 1) as (Context) -> PlayerView,
            update = PlayerViewFactory(playerManager, 0) as (PlayerView) -> Unit,
            modifier = Modifier.fillMaxSize()
        )

        // The loading cover shows for either the caller's isLoading or the player's own buffering
        // flag.
        if (isLoading || isBuffering.value) PlayerOverlay()

        // Always shown. It is green only while the playing listener reports true.
        SpeedIndicator(speedKbps.longValue, isPlaying.value, Modifier.align(Alignment.TopEnd).padding(16.dp))

        // levelVisible is set by the volume effect and cleared by hideAfterDelay.
        if (levelVisible.value) {
            Box(Modifier.align(Alignment.CenterEnd).padding(24.dp)) { LevelIndicator(volume) }
        }

        AnimatedVisibility(showControls.value, Modifier.align(Alignment.TopStart), enter = fadeIn(), exit = fadeOut()) {
            // When the caller passes no current or next programme, the first and second entries of
            // epgList are used instead.
            ChannelEpgInfo(
                stream,
                currentProgram ?: epgList.firstOrNull(),
                nextProgram ?: epgList.getOrNull(1),
                { showControls.value = false },
                Modifier.padding(16.dp)
            )
        }

        AnimatedVisibility(showControls.value, Modifier.align(Alignment.BottomCenter), enter = fadeIn(), exit = fadeOut()) {
            Column {
                // This button holds focusRequester, so it is the control the focus effect targets
                // when the bar appears.
                FullscreenIconButton(Icons.AutoMirrored.Filled.ArrowBack, "Salir de pantalla completa", onToggleFullscreen, focusRequester, Modifier.padding(start = 16.dp))
                PlayerOverlay(
                    stream,
                    streamIndex,
                    isFavorite,
                    isLocked.value,
                    currentProgram?.let { decodeEpg(it.title) } ?: "",
                    currentProgram?.let { (it.stopTimestamp * 1000 - System.currentTimeMillis()).coerceAtLeast(0L) } ?: 0L,
                    isPlaying.value,
                    { FullscreenKeyActionHandler(isLocked, onFavoriteToggle, isFavorite, scope, toastMessage, toastVisible).invoke() },
                    { isLocked.value = !isLocked.value },
                    { DismissAndIncrementAction(onRetry, showControls, retries, 0).invoke() },
                    { showChannelList.value = true },
                    { showControls.value = false }
                )
            }
        }

        if (showChannelList.value) {
            // remember has no keys here, so the list is read from ChannelPlaylistManager once each
            // time the list opens. Each entry becomes a LiveStream with only its name, id and icon
            // set.
            val channels = remember {
                ChannelPlaylistManager.getChannels().map { LiveStream(name = it.name, streamId = it.streamId, streamIcon = it.iconUrl) }
            }
            ChannelList(
                channels,
                stream,
                { channel ->
                    showChannelList.value = false
                    onChannelSelect(channel)
                },
                { showChannelList.value = false },
                Modifier.align(Alignment.CenterStart)
            )
        }

        // Sits at the top centre, over the controls, and fades in and out with toastVisible.
        AnimatedVisibility(toastVisible.value, Modifier.align(Alignment.TopCenter), enter = fadeIn(), exit = fadeOut()) {
            Text(
                text = toastMessage.value,
                color = whiteColor,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(OverlayBlack)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}

/**
 * Bottom bar of the controls: channel number and name, programme title with the minutes left
 * (durationMs), and the favourite, lock, retry and channel-list buttons. isPlaying dims the title
 * while the stream is not playing.
 */
@Composable
fun PlayerOverlay(
    stream: LiveStream,
    index: Int,
    isFavorite: Boolean,
    isLocked: Boolean,
    programTitle: String,
    durationMs: Long,
    isPlaying: Boolean,
    onFavorite: () -> Unit,
    onLock: () -> Unit,
    onRetry: () -> Unit,
    onChannelList: () -> Unit,
    onHide: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(OverlayBlack)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A tap on the text half of the bar hides the controls through onHide.
        Column(modifier = Modifier.weight(1f).clickable(onClick = onHide)) {
            Text(
                text = "${index + 1}  ${stream.name}",
                color = whiteColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (programTitle.isNotEmpty()) {
                Text(
                    text = if (durationMs > 0) "$programTitle · ${durationMs / 60_000} min" else programTitle,
                    color = if (isPlaying) TextLight else TextLight.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Gold marks a favourite, and primaryColor marks the lock when it is on.
            IconLabel(if (isFavorite) Icons.Filled.Star else Icons.Filled.StarBorder, "Favorito", if (isFavorite) Gold else whiteColor, onFavorite)
            IconLabel(if (isLocked) Icons.Filled.Lock else Icons.Filled.LockOpen, "Bloquear", if (isLocked) primaryColor else whiteColor, onLock)
            IconLabel(Icons.Filled.Refresh, "Reintentar", whiteColor, onRetry)
            IconLabel(Icons.AutoMirrored.Filled.List, "Canales", whiteColor, onChannelList)
        }
    }
}

/** Icon over a small label; the whole column is the click target. */
@JvmName("IconLabel")
@Composable
fun IconLabel(icon: ImageVector, label: String, tint: Color = whiteColor, onClick: () -> Unit) {
    // Clipping before clickable keeps the press area inside the rounded corners.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, contentDescription = label, tint = tint, modifier = Modifier.size(24.dp))
        Text(label, color = tint, fontSize = 10.sp)
    }
}

/** Focusable icon button that takes the first focus when the controls appear. */
@Composable
fun FullscreenIconButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier
) {
    // focusRequester comes before focusable in the chain, so a request lands on this row.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(OverlayBlack)
            .focusRequester(focusRequester)
            .focusable()
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = label, tint = whiteColor, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(6.dp))
        Text(label, color = whiteColor, fontSize = 12.sp)
    }
}

/** Channel name with the programme on air and the next one, as EPG cards. */
@Composable
fun ChannelEpgInfo(
    stream: LiveStream,
    currentProgram: EpgListing?,
    nextProgram: EpgListing?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The card's onClick is the caller's hide action, so tapping the EPG hides the controls.
    Column(
        modifier = modifier
            .width(320.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(OverlayBlack)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(stream.name, color = whiteColor, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        EpgInfoSection(currentProgram, nextProgram)
    }
}

/** The programme on air and the next one, as EPG cards (titles and descriptions decoded). */
@Composable
fun EpgInfoSection(currentProgram: EpgListing?, nextProgram: EpgListing?, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Title and description are decoded into a copy, so the caller's listing is left
        // unchanged.
        currentProgram?.let { EpgProgramCard("AHORA", it.copy(title = decodeEpg(it.title), description = decodeEpg(it.description)), true) }
        nextProgram?.let { EpgProgramCard("SIGUIENTE", it.copy(title = decodeEpg(it.title), description = decodeEpg(it.description)), false) }
    }
}

/** Dimmed cover with the bouncing dots, shown over the video while it loads or buffers. */
@Composable
fun PlayerOverlay() {
    // A 40 % black layer covers the video behind the indicator.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
        contentAlignment = Alignment.Center
    ) {
        MiniPlayerLoadingIndicator()
    }
}

/** Side panel listing the playlist's channels; the current one takes the focus. */
@Composable
fun ChannelList(
    channels: List<LiveStream>,
    current: LiveStream,
    onSelect: (LiveStream) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    val focusRequester = remember { FocusRequester() }
    // Waits 100 ms before asking for focus. If the requester is still unattached, the exception is
    // swallowed and the list opens without focus.
    LaunchedEffect(Unit) {
        delay(100)
        try { focusRequester.requestFocus() } catch (_: Exception) {}
    }
    Column(
        modifier = modifier
            .width(340.dp)
            .fillMaxHeight()
            .background(Color.Black.copy(alpha = 0.85f))
    ) {
        // The header doubles as the close control, calling onClose on click.
        Text(
            text = "Canales",
            color = whiteColor,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClose).padding(16.dp)
        )
        // The row content is rebuilt only when channels, current or onSelect change, and it holds
        // the panel's focusRequester.
        val content = remember(channels, current, onSelect) { ChannelListItemContent(channels, current, focusRequester, onSelect) }
        LazyColumn {
            // Each row calls the shared content object with its index.
            items(channels.size) { index -> with(content) { invoke(index) } }
        }
    }
}

/** One channel row of an overlay list; the selected row carries the list's FocusRequester. */
@Composable
fun ChannelListOverlayItem(
    channel: LiveStream,
    isSelected: Boolean,
    focusRequester: FocusRequester?,
    onClick: (LiveStream) -> Unit
) {
    Text(
        text = channel.name,
        color = if (isSelected) primaryColor else whiteColor,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .focusable()
            .clickable { onClick(channel) }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/** Volume level, 0..100, as a bar with its value. */
@Composable
fun LevelIndicator(level: Int) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(OverlayBlack)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("$level%", color = whiteColor, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        LinearProgressIndicator(
            progress = { level.coerceIn(0, 100) / 100f },
            modifier = Modifier.width(80.dp),
            color = accentColor
        )
    }
}

/** Network speed of the stream; green while connected (playing), grey otherwise. */
@Composable
fun SpeedIndicator(speedKbps: Long, connected: Boolean, modifier: Modifier = Modifier) {
    Text(
        text = if (speedKbps >= 1000) String.format("%.1f MB/s", speedKbps / 1000.0) else "$speedKbps KB/s",
        color = if (connected) successColor else TextLight,
        fontSize = 12.sp,
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(OverlayBlack)
            .padding(horizontal = 8.dp, vertical = 4.dp)
    )
}

/** Puts the list's entry at the selected index into the selection state. */
fun <T> applyListSelection(items: List<T>, index: MutableIntState, selected: MutableState<T?>) {
    // An index out of range gives null instead of throwing.
    selected.value = items.getOrNull(index.intValue)
}

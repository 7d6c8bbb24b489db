/*
 * Draws the control overlay for a video player screen: a top row of icon buttons for playlist,
 * favourite and resize mode, a large play/pause button in the centre, and left/right chevrons for
 * stepping through channels. The class receives many Compose state holders owned by the caller.
 * Its composable reads them to choose icons, labels and which controls appear. Its private action
 * methods write them, so the caller's screen recomposes and reacts. Each action first stamps
 * lastTouchState with the current time. Resize changes also go straight to the PlayerView through
 * the companion's applyResizeMode, not only through state.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * All state lives in the caller's holders. This class only reads and writes them, so several
 * overlays built from the same holders see one shared state. Here overlayState holds the favourite
 * flag, retryingState holds whether playback is running (Pause icon shown), and fullscreenState is
 * the flag the playlist button sets.
 */
internal class LiveTvPlayerScreenAnimatedContent(private val kind: String, private val volumeState: MutableState<String>, private val speedState: MutableState<String>, private val indexState: MutableIntState, private val manager: ExoPlayerManager, private val onChannelSelected: (streamId: String, title: String, index: Int, kind: String) -> Unit, private val channelName: String, private val firstFocus: FocusRequester, private val channelIndex: Int, private val preferences: AppPreferences, private val secondFocus: FocusRequester, private val lastSwitchState: MutableLongState, private val mutedState: MutableState<Boolean>, private val lastTouchState: MutableLongState, private val fullscreenState: MutableState<Boolean>, private val overlayState: MutableState<Boolean>, private val thirdFocus: FocusRequester, private val resizeModeState: MutableState<ScreenResizeMode>, private val playerViewState: MutableState<PlayerView?>, private val fourthFocus: FocusRequester, private val retryingState: MutableState<Boolean>, private val transitionState: MutableState<Boolean>, private val bufferingState: MutableState<Boolean>, private val pausedLongState: MutableLongState, private val controlsState: MutableState<Boolean>, private val errorState: MutableState<Boolean>, private val retryCountState: MutableIntState, private val lastActionState: MutableLongState) {
    companion object {
        /**
         * Takes the PlayerView holder rather than the view, so callers can pass it before the view
         * exists. In that case only an error is logged and no mode is applied.
         */
        fun applyResizeMode(
            playerView: MutableState<PlayerView?>,
            mode: ScreenResizeMode
        ) {
            // Indexed by the declaration order of ScreenResizeMode
            val androidMode = when (mode.ordinal) {
                // Mapping depends on ScreenResizeMode's declaration order. For example, the third
                // constant (ordinal 2) becomes RESIZE_MODE_ZOOM. A constant with ordinal 5 or
                // higher reaches the else branch and throws.
                0 -> AspectRatioFrameLayout.RESIZE_MODE_FIT
                1 -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                2 -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                3 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                4 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                else -> throw NoWhenBranchMatchedException()
            }

            playerView.value?.let { view ->
                SecureLogger.d("LiveTvPlayerScreen", "Direct apply resizeMode: ${mode.label} -> $androidMode")
                // Setting resizeMode alone may not relayout right away. Posting requestLayout
                // queues it on the view's message loop, so it runs after the current frame's work.
                view.resizeMode = androidMode
                // Forzar refresco real
                view.post {
                    view.requestLayout()
                }
            } ?: run {
                SecureLogger.e("LiveTvPlayerScreen", "playerViewRef is NULL in applyResizeMode!")
            }
        }

        // Enter / D-pad center act like a click on TV remotes
        private fun isSelectKey(event: KeyEvent): Boolean =
            event.type == KeyEventType.KeyDown &&
                (event.key == Key.DirectionCenter || event.key == Key.Enter)
    }

    /**
     * Only stamps the touch time and raises fullscreenState. What that flag opens is decided by
     * the code that owns the state.
     */
    private fun openPlaylist() {
        lastTouchState.longValue = System.currentTimeMillis()
        fullscreenState.value = true
    }

    private fun toggleFavorite() {
        lastTouchState.longValue = System.currentTimeMillis()
        // preferences.toggleFavorite returns the new favourite status for this kind and
        // channelIndex, and the heart icon reads it from overlayState. The key uses the
        // constructor's channelIndex, not indexState.
        overlayState.value = preferences.toggleFavorite(kind, channelIndex)
    }

    private fun cycleResizeMode() {
        lastTouchState.longValue = System.currentTimeMillis()
        val modes = ScreenResizeMode.values()
        // Wraps around by modulo. With five modes, ordinal 4 gives (4 + 1) % 5 = 0, which returns
        // to the first mode.
        val next = modes[(resizeModeState.value.ordinal + 1) % modes.size]
        // Updating the state refreshes the small label under the resize button. The next line
        // pushes the same mode to the view right away instead of waiting for a recomposition.
        resizeModeState.value = next
        applyResizeMode(playerViewState, next)
    }

    private fun togglePlayback() {
        lastTouchState.longValue = System.currentTimeMillis()
        // The branch reads retryingState before it is flipped on the next line. When it is true,
        // playback is pausing, and it ends false, so the icon switches to PlayArrow. When it is
        // false, playback resumes and the icon becomes Pause.
        if (retryingState.value) manager.pausePlayback() else manager.resumePlayback()
        retryingState.value = !retryingState.value
        // Set to true on every toggle and never cleared in this class, so resetting it is left to
        // whoever observes it.
        transitionState.value = true
    }

    private fun switchChannel(previous: Boolean) {
        // Both timestamps get one shared value and are written before the lookup, so a press at
        // the end of the list still resets them even though no switch happens.
        val now = System.currentTimeMillis()
        lastTouchState.longValue = now
        lastActionState.longValue = now
        val channel = if (previous) ChannelPlaylistManager.previousChannel() else ChannelPlaylistManager.nextChannel()
        // A null from ChannelPlaylistManager leaves buffering, error and retry state untouched,
        // and the callback is not invoked.
        if (channel == null) return
        // Starts the new channel clean: buffering shown, any error cleared and the retry counter
        // back to zero. This keeps a failure on the old channel from carrying over.
        bufferingState.value = true
        errorState.value = false
        retryCountState.intValue = 0
        // indexState is updated before the callback, so code reacting to onChannelSelected already
        // sees the new index.
        indexState.intValue = channel.index
        onChannelSelected(channel.streamId, channel.name, channel.index, kind)
    }

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.7f),
                            Color.Transparent,
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.7f)
                        )
                    )
                )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .align(Alignment.TopCenter),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shown only when kind is "live". It receives the current values of
                // lastSwitchState and mutedState, read during composition.
                if (kind == "live") {
                    NetworkSpeedIndicator(lastSwitchState.longValue, mutedState.value, Modifier.padding(end = 8.dp))
                }

                // The playlist button needs both live content and a loaded playlist. hasPlaylist()
                // is a plain call, not Compose state, so a change is only picked up on the next
                // recomposition.
                if (kind == "live" && ChannelPlaylistManager.hasPlaylist()) {
                    // Each button remembers its own focus flag. The flag drives the white border
                    // and the primaryColor background that mark the D-pad cursor.
                    var playlistFocused by remember { mutableStateOf(false) }
                    IconButton(
                        onClick = { openPlaylist() },
                        modifier = Modifier
                            .focusRequester(firstFocus)
                            .onFocusChanged { playlistFocused = it.isFocused }
                            .focusable()
                            .onKeyEvent { event ->
                                if (isSelectKey(event)) {
                                    openPlaylist()
                                    true
                                } else {
                                    false
                                }
                            }
                            .border(
                                width = if (playlistFocused) 3.dp else 0.dp,
                                color = if (playlistFocused) Color.White else Color.Transparent,
                                shape = CircleShape
                            ),
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = if (playlistFocused) primaryColor else Color.Black.copy(alpha = 0.5f)
                        )
                    ) {
                        Icon(Icons.Default.List, contentDescription = null, tint = Color.White)
                    }
                    // The spacer sits inside the condition, so no gap is left when the button is
                    // hidden.
                    Spacer(modifier = Modifier.width(8.dp))
                }

                // Favourites are only offered for live content, unlike the resize button, which
                // appears for every kind.
                if (kind == "live") {
                    var favoriteFocused by remember { mutableStateOf(false) }
                    IconButton(
                        onClick = { toggleFavorite() },
                        modifier = Modifier
                            .focusRequester(secondFocus)
                            .onFocusChanged { favoriteFocused = it.isFocused }
                            .focusable()
                            .onKeyEvent { event ->
                                if (isSelectKey(event)) {
                                    toggleFavorite()
                                    true
                                } else {
                                    false
                                }
                            }
                            .border(
                                width = if (favoriteFocused) 3.dp else 0.dp,
                                color = if (favoriteFocused) Color.White else Color.Transparent,
                                shape = CircleShape
                            ),
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = if (favoriteFocused) primaryColor else Color.Black.copy(alpha = 0.5f)
                        )
                    ) {
                        Icon(
                            if (overlayState.value) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                }

                // The wrapping Box lets the mode label be aligned over the bottom of the resize
                // button instead of being laid out beside it in the Row.
                Box(modifier = Modifier) {
                    var resizeFocused by remember { mutableStateOf(false) }
                    IconButton(
                        onClick = { cycleResizeMode() },
                        modifier = Modifier
                            .focusRequester(thirdFocus)
                            .onFocusChanged { resizeFocused = it.isFocused }
                            .focusable()
                            .onKeyEvent { event ->
                                if (isSelectKey(event)) {
                                    cycleResizeMode()
                                    true
                                } else {
                                    false
                                }
                            }
                            .border(
                                width = if (resizeFocused) 3.dp else 0.dp,
                                color = if (resizeFocused) Color.White else Color.Transparent,
                                shape = CircleShape
                            ),
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = if (resizeFocused) primaryColor else Color.Black.copy(alpha = 0.5f)
                        )
                    ) {
                        Icon(Icons.Default.AspectRatio, contentDescription = null, tint = Color.White)
                    }
                    // Offset 4 dp below the bottom centre, so the label overhangs the round button
                    // edge rather than covering the icon.
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .offset(y = 4.dp),
                        shape = RoundedCornerShape(4.dp),
                        color = primaryColor
                    ) {
                        Text(
                            text = resizeModeState.value.label,
                            color = Color.White,
                            fontSize = 10.sp,
                            modifier = Modifier.padding(horizontal = 4.dp)
                        )
                    }
                }
            }

            // The centre play button is the only control shown for every kind apart from the
            // resize button, and the Row holds just this one button.
            Box(modifier = Modifier.align(Alignment.Center)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(32.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    var playFocused by remember { mutableStateOf(false) }
                    // Unlike the top buttons, its background is always primaryColor. Focus is
                    // shown by a 4 dp border and a slight alpha change to 0.9.
                    IconButton(
                        onClick = { togglePlayback() },
                        modifier = Modifier
                            .size(72.dp)
                            .focusRequester(fourthFocus)
                            .onFocusChanged { playFocused = it.isFocused }
                            .focusable()
                            .onKeyEvent { event ->
                                if (isSelectKey(event)) {
                                    togglePlayback()
                                    true
                                } else {
                                    false
                                }
                            }
                            .border(
                                width = if (playFocused) 4.dp else 0.dp,
                                color = if (playFocused) Color.White else Color.Transparent,
                                shape = CircleShape
                            )
                            .background(
                                if (playFocused) primaryColor.copy(alpha = 0.9f) else primaryColor,
                                CircleShape
                            )
                    ) {
                        Icon(
                            if (retryingState.value) Icons.Default.Pause else Icons.Default.PlayArrow,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                }
            }

            // Chevrons need live content, a playlist and at least two channels. With a single
            // channel there would be nothing to step to.
            if (kind == "live" && ChannelPlaylistManager.hasPlaylist() && ChannelPlaylistManager.getChannelCount() > 1) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 8.dp)
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.6f))
                        .clickable { switchChannel(previous = true) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.ChevronLeft,
                        contentDescription = "Canal anterior",
                        modifier = Modifier.size(40.dp),
                        tint = Color.White
                    )
                }

                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 8.dp)
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.6f))
                        .clickable { switchChannel(previous = false) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.ChevronRight,
                        contentDescription = "Siguiente canal",
                        modifier = Modifier.size(40.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

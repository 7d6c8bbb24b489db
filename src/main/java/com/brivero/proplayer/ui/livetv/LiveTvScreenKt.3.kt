package com.brivero.proplayer.ui.livetv

import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.components.DefaultAppBackground
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.URLDecoder

@Composable
fun LiveTvScreen(
    onBack: () -> Unit,
    initialUrl: String? = null,
    urlEncoded: String? = null,
    viewModel: LiveTvViewModel = hiltViewModel()
) {
    val uiState = viewModel.state.collectAsState()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val tvDevice = remember {
        val packageManager = context.packageManager
        packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
    }
    val scope = rememberCoroutineScope()

    // True until the first focus restoration has run
    val initialLoad = remember { mutableStateOf(true) }
    val currentPlayer = viewModel.player.collectAsState()
    val focusedChannel = remember { mutableStateOf<LiveStream?>(null) }

    // Read EPG data for overlay video player
    val selectedChannelEpg = uiState.value.selectedChannelEpg
    val nextProgramEpg = uiState.value.nextProgramEpg
    val epgScheduleList = uiState.value.epgScheduleList

    val isBuffering = remember { mutableStateOf(false) }
    val showPlayerOverlay = remember { mutableStateOf(false) }
    val playerOverlayVisible = remember { mutableStateOf(false) }
    val pendingResumeFromPlayer = remember { mutableStateOf(false) }
    val showRecentDialog = remember { mutableStateOf(false) }
    // -1 means no channel has been played from this screen.
    val lastPlayedIndex = remember { mutableIntStateOf(-1) }
    val isPlaying = remember { mutableStateOf(false) }
    val hasError = remember { mutableStateOf(false) }
    val returnedFromPlayer = remember { mutableStateOf(false) }
    val resumeRequested = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Lifecycle awareness for player resume
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Consumed on the first resume after it was set, so the dialog and the
                    // position restore fire once per return.
                    if (pendingResumeFromPlayer.value) {
                        pendingResumeFromPlayer.value = false
                        showRecentDialog.value = true
                        returnedFromPlayer.value = true
                    }
                    // A channel is resumed only if one had focus. The flag hands the work to the
                    // effect below.
                    if (focusedChannel.value != null) {
                        resumeRequested.value = true
                    }
                }
                Lifecycle.Event.ON_PAUSE -> viewModel.pause()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    LaunchedEffect(resumeRequested.value) {
        if (resumeRequested.value) {
            // Reset right away so the next resume can flip it back to true and restart the effect.
            resumeRequested.value = false
            isBuffering.value = true
            viewModel.resume()
        }
    }

    // Mirror the player's playback state
    DisposableEffect(currentPlayer.value) {
        // The effect is keyed on the player instance. The old listener is removed in onDispose
        // before a new player gets one, and a null player gets none.
        val exoPlayer = currentPlayer.value?.exoPlayer
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying.value = playing
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Any state other than buffering, including idle and ended, clears the buffering
                // flag.
                isBuffering.value = playbackState == Player.STATE_BUFFERING
            }

            override fun onPlayerError(error: PlaybackException) {
                hasError.value = true
            }
        }
        exoPlayer?.addListener(listener)
        onDispose {
            exoPlayer?.removeListener(listener)
        }
    }

    val categoryListState = rememberLazyListState()
    val channelListState = rememberLazyListState()

    val optionsFocus = remember { FocusRequester() }
    val focusedPanel = remember { mutableStateOf(0) }
    val categoryIndexSynced = remember { mutableStateOf(false) }
    val categoryIndex = remember { mutableIntStateOf(0) }
    val channelIndex = remember { mutableIntStateOf(0) }

    LaunchedEffect(uiState.value.selectedCategory, uiState.value.categories, categoryIndexSynced.value) {
        val state = uiState.value
        val index = state.categories.indexOfFirst { it == state.selectedCategory }
        // This runs only once. Until the categories load, the index is -1 and this waits. After
        // that, later category changes don't override the position the user moved to.
        if (index >= 0 && !categoryIndexSynced.value) {
            categoryIndex.intValue = index
            categoryIndexSynced.value = true
        }
    }

    // Restore the channel position after returning from the player
    LaunchedEffect(returnedFromPlayer.value) {
        if (returnedFromPlayer.value) {
            val channels = uiState.value.filteredChannels
            val index = lastPlayedIndex.intValue
            // The initial -1 means no channel was played, so nothing is restored. The restore goes
            // by position in the current filtered list, not by stream id.
            if (index in channels.indices) {
                channelIndex.intValue = index
                focusedChannel.value = channels[index]
            }
            returnedFromPlayer.value = false
        }
    }

    LaunchedEffect(Unit) {
        delay(300)
        viewModel.preparePlayer(context)
    }

    val started = remember { mutableStateOf(false) }
    val decodedUrl = remember { mutableStateOf<String?>(null) }

    // 1. Decode URL
    LaunchedEffect(initialUrl) {
        if (initialUrl != null) {
            // A malformed percent escape makes decode throw. The raw string is used instead.
            decodedUrl.value = try {
                URLDecoder.decode(initialUrl, "UTF-8")
            } catch (e: Exception) {
                initialUrl
            }
        }
    }

    // 2. Start Playback ONCE
    LaunchedEffect(decodedUrl.value, uiState.value.allChannelsCache, uiState.value.filteredChannels, uiState.value.channels) {
        val url = decodedUrl.value
        if (!started.value && url != null) {
            var streamId = -1
            // The stream id is the last path segment up to its first dot. For example,
            // "a/b/1234.m3u8" gives "1234" and then 1234. A non-numeric segment, or a URL with no
            // "/", leaves -1 and nothing plays.
            if (url.contains("/")) {
                val lastSegment = url.substringAfterLast("/")
                val potentialId = lastSegment.substringBefore(".")
                streamId = potentialId.toIntOrNull() ?: -1
            }

            if (streamId != -1) {
                val state = uiState.value
                // The first match wins, so allChannelsCache takes priority over filteredChannels
                // and channels. This effect is keyed on all three lists, so it retries each time
                // one of them changes until a channel is found.
                val channelList = state.allChannelsCache + state.filteredChannels + state.channels
                val channel = channelList.find { it.streamId == streamId }
                if (channel != null) {
                    // This is set only when a matching channel exists, so a URL whose channel
                    // hasn't loaded yet is tried again on the next list update.
                    started.value = true
                    // This is -1 when the channel is only in the cache or the full list. Then the
                    // list position stays as it is, but the channel still gets focus and plays.
                    val index = state.filteredChannels.indexOfFirst { it.streamId == streamId }
                    if (index >= 0) {
                        channelIndex.intValue = index
                        lastPlayedIndex.intValue = index
                    }
                    focusedChannel.value = channel
                    hasError.value = false
                    isBuffering.value = true
                    viewModel.playChannel(channel)
                }
            }
        }
    }

    // Move focus to the screen on first load (TV only)
    LaunchedEffect(tvDevice, initialLoad.value) {
        if (initialLoad.value) {
            if (tvDevice) {
                try { optionsFocus.requestFocus() } catch (_: Exception) {}
            }
            // Cleared after the first run on every device. The scroll effects below snap instead
            // of animating while this is still true.
            initialLoad.value = false
        }
    }

    LaunchedEffect(uiState.value.selectedCategory, uiState.value.categories) {
        val lastIndex = uiState.value.categories.size - 1
        // coerceIn throws when the max is below the min. With an empty list, the max is held at 0.
        categoryIndex.intValue = categoryIndex.intValue.coerceIn(0, lastIndex.coerceAtLeast(0))
    }

    // Keep the channel index inside the current list
    LaunchedEffect(uiState.value.filteredChannels) {
        val lastIndex = uiState.value.filteredChannels.size - 1
        // With an empty list, the index is pinned to 0.
        channelIndex.intValue = channelIndex.intValue.coerceIn(0, if (lastIndex < 0) 0 else lastIndex)
    }

    LaunchedEffect(categoryIndex.intValue, uiState.value.categories.size, initialLoad.value) {
        val index = categoryIndex.intValue
        if (index in uiState.value.categories.indices) {
            // Snaps on first load and animates after that.
            if (initialLoad.value) categoryListState.scrollToItem(index) else categoryListState.animateScrollToItem(index)
        }
    }

    LaunchedEffect(channelIndex.intValue, uiState.value.filteredChannels.size, initialLoad.value) {
        val index = channelIndex.intValue
        if (index in uiState.value.filteredChannels.indices) {
            if (initialLoad.value) channelListState.scrollToItem(index) else channelListState.animateScrollToItem(index)
        }
    }

    LaunchedEffect(channelListState, uiState.value.filteredChannels, channelIndex.intValue) {
        // The guide is loaded only if the list isn't scrolling when the effect runs.
        if (!channelListState.isScrollInProgress) {
            uiState.value.filteredChannels.getOrNull(channelIndex.intValue)?.let {
                viewModel.loadSelectedChannelEpg(it.streamId)
            }
        }
    }

    // Load EPG for the focused channel
    LaunchedEffect(focusedChannel.value) {
        val channel = focusedChannel.value
        if (channel != null) {
            viewModel.loadSelectedChannelEpg(channel.streamId)
        }
    }

    LaunchedEffect(showPlayerOverlay.value) {
        playerOverlayVisible.value = showPlayerOverlay.value
    }

    // Back button behavior
    BackHandler(enabled = !showPlayerOverlay.value) {
        viewModel.onBack(onBack)
    }

    DefaultAppBackground(Modifier.fillMaxSize()) {
        LiveTvContent(
            uiState.value,
            tvDevice,
            optionsFocus,
            focusedPanel.value,
            { focusedPanel.value = it },
            categoryIndex.intValue,
            { index, category ->
                categoryIndex.intValue = index
                // Picking a category always starts its channel list at the top.
                channelIndex.intValue = 0
                viewModel.selectCategory(category)
            },
            { category ->
                viewModel.selectCategory(category)
                channelIndex.intValue = 0
                // This lambda doesn't change categoryIndex, so it scrolls to the index already
                // held.
                scope.launch { categoryListState.animateScrollToItem(categoryIndex.intValue) }
            },
            { index ->
                categoryIndex.intValue = index.coerceIn(0, (uiState.value.categories.size - 1).coerceAtLeast(0))
            },
            channelIndex.intValue,
            { index ->
                channelIndex.intValue = index
                focusedChannel.value = uiState.value.filteredChannels.getOrNull(index)
            },
            { index, stream ->
                channelIndex.intValue = index
                focusedChannel.value = stream
            },
            { stream: LiveStream ->
                val index = uiState.value.filteredChannels.indexOfFirst { it.streamId == stream.streamId }
                // If the stream isn't in the filtered list, the position and the last played index
                // stay unchanged.
                if (index >= 0) {
                    channelIndex.intValue = index
                    lastPlayedIndex.intValue = index
                }
                focusedChannel.value = stream
                hasError.value = false
                isBuffering.value = true
                launchStream(viewModel, context, pendingResumeFromPlayer, uiState, showPlayerOverlay, stream)
            },
            { viewModel.selectCategory(it) },
            { viewModel.onPlayPreview(it) },
            { viewModel.loadCategories(isRefresh = true) },
            focusedChannel.value,
            selectedChannelEpg,
            nextProgramEpg,
            epgScheduleList,
            isBuffering.value,
            isPlaying.value,
            hasError.value,
            uiState.value.epgCache,
            categoryListState,
            channelListState,
            currentPlayer.value,
            showPlayerOverlay.value,
            { showPlayerOverlay.value = false },
            { stream -> launchStream(viewModel, context, pendingResumeFromPlayer, uiState, showPlayerOverlay, stream) },
            { stream: LiveStream ->
                val index = uiState.value.filteredChannels.indexOfFirst { it.streamId == stream.streamId }
                // Same steps as the play action above: sync the position, clear the error, show
                // buffering, then launch.
                if (index >= 0) {
                    channelIndex.intValue = index
                    lastPlayedIndex.intValue = index
                }
                focusedChannel.value = stream
                hasError.value = false
                isBuffering.value = true
                launchStream(viewModel, context, pendingResumeFromPlayer, uiState, showPlayerOverlay, stream)
            },
            { viewModel.onBack(onBack) },
            { viewModel.toggleGridMode() },
            { moveChannelFocus(uiState, channelIndex, focusedChannel, -1) },
            { moveChannelFocus(uiState, channelIndex, focusedChannel, 1) },
            { stream: LiveStream ->
                val index = uiState.value.filteredChannels.indexOfFirst { it.streamId == stream.streamId }
                // Same steps as the play action above.
                if (index >= 0) {
                    channelIndex.intValue = index
                    lastPlayedIndex.intValue = index
                }
                focusedChannel.value = stream
                hasError.value = false
                isBuffering.value = true
                launchStream(viewModel, context, pendingResumeFromPlayer, uiState, showPlayerOverlay, stream)
            },
            showRecentDialog.value,
            { showRecentDialog.value = false }
        )
    }
}

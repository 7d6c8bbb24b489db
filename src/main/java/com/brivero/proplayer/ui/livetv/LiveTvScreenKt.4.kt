package com.brivero.proplayer.ui.livetv

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.player.ChannelInfo
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.player.PlayerActivity

// Hands the current channel list to the player and opens the stream in fullscreen.
fun launchFullscreenPlayer(
    viewModel: LiveTvViewModel,
    context: Context,
    isFullscreenActive: MutableState<Boolean>,
    uiState: State<LiveTvState>,
    isVideoHidden: MutableState<Boolean>,
    stream: LiveStream
) {
    viewModel.prepareForFullscreen()
    isFullscreenActive.value = true
    viewModel.pauseAutoReconnectMonitors()
    viewModel.addToHistory(stream)
    val playlist = uiState.value.filteredChannels.map { channel ->
        ChannelInfo(
            channel.streamId,
            channel.name,
            viewModel.getStreamUrl(channel),
            channel.streamIcon,
            channel.epgChannelId
        )
    }
    // Channels are matched by streamId, not by object equality.
    val foundIndex = uiState.value.filteredChannels.indexOfFirst { it.streamId == stream.streamId }
    // Falls back to the first channel when the stream is not in the list
    val playlistIndex = if (foundIndex >= 0) foundIndex else 0
    // The playlist is set before the activity starts. The playlist_index extra carries the same
    // index given here.
    ChannelPlaylistManager.setPlaylist(playlist, playlistIndex)
    // The URL comes from the clicked stream even when playlistIndex fell back to 0.
    val streamUrl = viewModel.getStreamUrl(stream)
    val intent = Intent(context, PlayerActivity::class.java)
    intent.putExtra("stream_url", streamUrl)
    intent.putExtra("stream_title", stream.name)
    intent.putExtra("stream_type", "live")
    intent.putExtra("stream_id", stream.streamId)
    intent.putExtra("playlist_index", playlistIndex)
    context.startActivity(intent)
    // This runs after startActivity, so the flag is cleared only once the launch has been
    // requested.
    isVideoHidden.value = false
}

@Composable
fun EmbeddedLiveTvContent(
    uiState: LiveTvState,
    isMiniPlayerVisible: Boolean,
    channelFocusRequester: FocusRequester,
    selectedChannelIndex: Int,
    onCategorySelected: (Any) -> Unit,
    lastPlayedStreamId: Int,
    onChannelFocused: (Any, Any) -> Unit,
    onChannelClick: (Any) -> Unit,
    onChannelLongClick: (Any) -> Unit,
    categoryIndex: Int,
    onFavoriteToggle: (Any) -> Unit,
    onEpgSelected: (Any, Any) -> Unit,
    onSearchQueryChange: (Any) -> Unit,
    onSortChange: (Any) -> Unit,
    onFilterChange: (Any) -> Unit,
    onBack: () -> Unit,
    selectedStream: LiveStream,
    currentProgram: EpgListing,
    nextProgram: EpgListing,
    recentChannels: List<LiveStream>,
    isEpgCacheReady: Boolean,
    isPlaying: Boolean,
    showVideoInfoOverlay: Boolean,
    reconnectingStreams: Map<Any, Any>,
    categoryListState: LazyListState,
    channelListState: LazyListState,
    playerManager: ExoPlayerManager,
    isVideoHidden: Boolean,
    onToggleFullscreen: () -> Unit,
    onMiniPlayerStateChange: (Any) -> Unit,
    onVideoHiddenChange: (Any) -> Unit,
    onRetry: () -> Unit,
    onShowSearch: () -> Unit,
    onDismissSearch: () -> Unit,
    onRestoreDpad: () -> Unit,
    onPinEntered: (Any) -> Unit,
    showSearchDialog: Boolean,
    onDismissOverlay: () -> Unit
) {
    // Every argument is forwarded unchanged except the fixed false in second position.
    LiveTvContent(
        uiState,
        false,
        isMiniPlayerVisible,
        channelFocusRequester,
        selectedChannelIndex,
        onCategorySelected,
        lastPlayedStreamId,
        onChannelFocused,
        onChannelClick,
        onChannelLongClick,
        categoryIndex,
        onFavoriteToggle,
        onEpgSelected,
        onSearchQueryChange,
        onSortChange,
        onFilterChange,
        onBack,
        selectedStream,
        currentProgram,
        nextProgram,
        recentChannels,
        isEpgCacheReady,
        isPlaying,
        showVideoInfoOverlay,
        reconnectingStreams,
        categoryListState,
        channelListState,
        playerManager,
        isVideoHidden,
        onToggleFullscreen,
        onMiniPlayerStateChange,
        onVideoHiddenChange,
        onRetry,
        onShowSearch,
        onDismissSearch,
        onRestoreDpad,
        onPinEntered,
        showSearchDialog,
        onDismissOverlay
    )
}

// Moves the selection by the given offset, clamped to the channel list.
fun moveChannelSelection(
    uiState: State<LiveTvState>,
    selectedChannelIndex: MutableIntState,
    selectedStream: MutableState<LiveStream?>,
    offset: Int
) {
    // The empty check is required because lastIndex is -1 on an empty list, and coerceIn(0, -1)
    // throws IllegalArgumentException.
    if (uiState.value.filteredChannels.isNotEmpty()) {
        // Clamps rather than wraps. From index 3, an offset of -5 gives 0. At the last index, an
        // offset of +1 stays on the last index.
        val newIndex = (selectedChannelIndex.intValue + offset)
            .coerceIn(0, uiState.value.filteredChannels.lastIndex)
        // A clamped move that lands on the current index writes no state, so neither value is
        // reassigned.
        if (newIndex != selectedChannelIndex.intValue) {
            selectedChannelIndex.intValue = newIndex
            selectedStream.value = uiState.value.filteredChannels.getOrNull(newIndex)
        }
    }
}

// A click on the stream already playing opens fullscreen; any other stream starts playing.
fun onChannelClicked(
    lastPlayedStreamId: MutableIntState,
    selectedStream: MutableState<LiveStream?>,
    uiState: State<LiveTvState>,
    selectedChannelIndex: MutableIntState,
    isVideoHidden: MutableState<Boolean>,
    viewModel: LiveTvViewModel,
    context: Context,
    isFullscreenActive: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>,
    showMiniPlayer: MutableState<Boolean>,
    stream: LiveStream
) {
    // This must be read before lastPlayedStreamId is overwritten below, or every click would count
    // as the same stream.
    val isSameStream = lastPlayedStreamId.intValue == stream.streamId
    selectedStream.value = stream
    val index = uiState.value.filteredChannels.indexOfFirst { it.streamId == stream.streamId }
    // A stream missing from filteredChannels keeps the previous index, so the index and
    // selectedStream can point at different channels.
    if (index >= 0) {
        selectedChannelIndex.intValue = index
    }
    // A click on the same stream while the video is hidden matches neither branch, so it only
    // updates the selection.
    if (isSameStream && !isVideoHidden.value) {
        launchFullscreenPlayer(viewModel, context, isFullscreenActive, uiState, isVideoHidden, stream)
        return
    }
    if (!isSameStream) {
        isPlaying.value = true
        viewModel.playChannel(stream)
        showMiniPlayer.value = true
        lastPlayedStreamId.intValue = stream.streamId
        isVideoHidden.value = false
    }
}

@Composable
fun MiniPlayerLoadingIndicator() {
    MiniPlayerBouncingDots()
}

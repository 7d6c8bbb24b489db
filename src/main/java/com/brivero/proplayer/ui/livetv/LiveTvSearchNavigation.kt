/*
 * Finds a channel by name from a search query and plays it, first opening its category when the
 * filtered list lacks it. It then sets the selection, index, highlight and play flags, and setting
 * the local-search flag makes later calls return early.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brivero.proplayer.data.model.LiveStream

private suspend fun searchAndPlayChannel(
    viewModel:      LiveTvViewModel,
    localSearchQry: MutableState<String?>,
    isLocalSearch:  MutableState<Boolean>,
    state:          State<LiveTvState>,
    selectedStream: MutableState<LiveStream?>,
    currentIndex:   MutableIntState,
    shouldPlay:     MutableState<Boolean>,
    hasPlayed:      MutableState<Boolean>,
    highlightedId:  MutableIntState
) {
    val query = localSearchQry.value ?: return
    if (isLocalSearch.value) return

    // Find matching channel
    val lists = listOf(
        state.value.filteredChannels,
        state.value.channels,
        state.value.allChannelsCache
    )
    // Exact name matches in any of the three lists win over case-insensitive substring matches, so
    // for the query "News" an exact "News" in the cache beats "BBC News" in the filtered list.
    val match = lists.firstNotNullOfOrNull { list ->
        list.firstOrNull { it.name == query }
    } ?: lists.firstNotNullOfOrNull { list ->
        list.firstOrNull { it.name.contains(query, ignoreCase = true) }
    } ?: return

    // Navigate to channel's category if not already loaded
    val channelsReady = state.value.filteredChannels.isNotEmpty() &&
            state.value.filteredChannels.any { it.streamId == match.streamId }

    if (!channelsReady) {
        viewModel.navigateToChannelCategory(match)
        kotlinx.coroutines.delay(200) // wait for category to load
    }

    // Select and play channel
    selectedStream.value = match
    // The index is read after the waits so that it reflects the reloaded list; it falls back to 0
    // if the channel is still missing.
    val newIndex = state.value.filteredChannels
        .indexOfFirst { it.streamId == match.streamId }
    currentIndex.intValue = if (newIndex >= 0) newIndex else 0
    kotlinx.coroutines.delay(300)
    shouldPlay.value = true
    viewModel.playChannel(match)
    hasPlayed.value = true
    highlightedId.intValue = match.streamId
    isLocalSearch.value = true
}

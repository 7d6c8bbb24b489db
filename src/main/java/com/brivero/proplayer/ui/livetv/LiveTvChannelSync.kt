/*
 * Aligns the list selection with the channel now playing, once per pending request: it looks the
 * playing stream up by id in the filtered channels and moves the selection, highlight and focus
 * index onto it.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.player.ChannelPlaylistManager

private fun syncCurrentChannel(
    pendingSync:    MutableState<Boolean>,
    state:          State<LiveTvState>,
    selectedStream: MutableState<LiveStream?>,
    highlightedId:  MutableIntState,
    focusedIndex:   MutableIntState
) {
    if (!pendingSync.value) return
    val playing = ChannelPlaylistManager.getCurrentChannel()
    if (playing != null) {
        val match = state.value.filteredChannels.firstOrNull { it.streamId == playing.streamId }
        // Nothing changes when the playing channel is absent from the filtered list or is already
        // selected.
        if (match != null && match.streamId != selectedStream.value?.streamId) {
            selectedStream.value = match
            highlightedId.intValue = match.streamId
            val index = state.value.filteredChannels.indexOf(match)
            focusedIndex.intValue = if (index >= 0) index else 0
        }
    }
    // The sync request is consumed even when no channel is playing
    pendingSync.value = false
}

package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyListScope
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.components.IndexedItemContent

// ========== Content LazyColumn ==========

class LiveTvContentItems(
    val liveTvState: LiveTvState,
    val stream: LiveStream,
    val isSelected: Boolean,
    val categoryIndex: Int,
    val channelIndex: Int,
    val favorites: Map<*, *>,
    val onItemClick: (LiveStream, Int) -> Unit,
    val onFavoriteToggle: (LiveStream) -> Unit,
    val onLongPress: (LiveStream) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * The channel list is read once, so the key and content lambdas index the same list even if
     * filteredChannels changes before items run.
     */
    override fun invoke(p1: LazyListScope) {
        val channels = liveTvState.filteredChannels
        val itemKey = IndexedItemContent(3)
        p1.items(
            count = channels.size,
            key = { index -> itemKey.invoke(index, channels[index]) },
            contentType = { null },
            itemContent = liveTvItemContent(channels, stream, isSelected, categoryIndex, channelIndex, favorites, liveTvState, onItemClick, onFavoriteToggle, onLongPress)
        )
    }
}

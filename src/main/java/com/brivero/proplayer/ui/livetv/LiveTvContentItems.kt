/*
 * Fills a lazy list with one row per channel in the state's filtered list. The callable class
 * captures everything the rows need; when it is invoked on a LazyListScope, it registers the items
 * with keys and leaves row rendering to liveTvItemContent. A row counts as selected when its
 * stream id matches the captured stream, and its favorite flag is read from liveTvState.favorites.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.components.ItemKeyFunction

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
    override fun invoke(p1: LazyListScope) {
        // The list is read once per invocation, and the count, key and content lambdas all index
        // this same snapshot, so they stay consistent with each other.
        val channels = liveTvState.filteredChannels
        // Keys come from the channel and its index; the result must be non-null or the !! below
        // throws.
        val itemKey = ItemKeyFunction(3)
        // Lazy lists require unique keys, so two channels yielding the same key would crash; a
        // null contentType puts every row in one reuse pool.
        p1.items(
            count = channels.size,
            key = { index -> itemKey.invoke(index, channels[index])!! },
            contentType = { null },
            itemContent = liveTvItemContent(channels, stream, isSelected, categoryIndex, channelIndex, favorites, liveTvState, onItemClick, onFavoriteToggle, onLongPress)
        )
    }
}

/**
 * Row content of the channel list above: the compact channel row, selected by stream id and
 * focused at channelIndex while isSelected (the channel column has the focus).
 */
internal fun liveTvItemContent(
    channels: List<LiveStream>,
    stream: LiveStream,
    isSelected: Boolean,
    categoryIndex: Int,
    channelIndex: Int,
    favorites: Map<*, *>,
    liveTvState: LiveTvState,
    onItemClick: (LiveStream, Int) -> Unit,
    onFavoriteToggle: (LiveStream) -> Unit,
    onLongPress: (LiveStream) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val channel = channels[index]
    ChannelListItemCompact(
        channel = channel,
        isSelected = channel.streamId == stream.streamId,
        isVlcFocused = isSelected && index == channelIndex,
        isFavorite = channel.streamId.toString() in liveTvState.favorites,
        onFavoriteClick = { onFavoriteToggle(channel) },
        onClick = StreamClickAction(onItemClick, channel, index),
        onDoubleClick = StreamClickAction(onItemClick, channel, index),
        onLongClick = StreamSelectAction(onLongPress, channel)
    )
}

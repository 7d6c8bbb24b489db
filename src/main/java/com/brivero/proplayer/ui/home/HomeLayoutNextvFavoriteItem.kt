/*
 * Renders the favorite-channels row from state.favoriteChannels, sending channel clicks to
 * onChannelClick through a ChannelItemForwarder built with 2.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.epg.ChannelItemForwarder

// NextTV Favorite Channels
internal class HomeLayoutNextvFavoriteItem(
    private val state: HomeState,
    private val onChannelClick: (LiveStream) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The remembered forwarder is reused until onChannelClick changes. Top padding depends on
        // another list: an empty state.trendingTop10 gives 16.dp, and any trending item gives
        // 0.dp, whatever the channel count.
        favoriteChannelsRow(
            channels = state.favoriteChannels,
            onChannelClick = remember(onChannelClick) { ChannelItemForwarder(onChannelClick, 2) },
            modifier = Modifier.padding(
                top = if (state.trendingTop10.isEmpty()) 16.dp else 0.dp,
            ),
        )
    }
}

/*
 * Adds one live-channel card per stream to a lazy list; clicking a card passes the stream at that
 * index to onSelect.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.NextvFavoriteChannelsRow(items: List<com.brivero.proplayer.data.model.LiveStream>, onSelect: (com.brivero.proplayer.data.model.LiveStream) -> Unit) {
    items(items.size) { i ->
        val stream = items[i]
        LiveChannelCard(stream) {
            onSelect(items[i])
        }
    }
}

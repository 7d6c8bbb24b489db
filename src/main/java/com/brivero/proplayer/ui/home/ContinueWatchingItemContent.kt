/*
 * Adds one lazy-list item per watch-history entry, each drawn as a continue-watching card whose
 * click goes through a HomeActionCallback built from onSelect and that entry.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import com.brivero.proplayer.data.local.WatchHistoryItem

fun LazyListScope.NextvContinueWatchingRow(items: List<WatchHistoryItem>, onSelect: (WatchHistoryItem) -> Unit) {
    items(items.size) { index ->
        val item = items[index]
        ContinueWatchingCard(item, HomeActionCallback(onSelect, item)::invoke)
    }
}

/*
 * Applies the same edge-based logic to the filtered channels list, but jumps with scrollToItem
 * instead of animating. It returns early when the flag is off or the list is empty.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun autoScrollChannels(
    listState: LazyListState,
    disableChannelRestore: MutableState<Boolean>,
    channelFocusIndex: MutableIntState,
    state: State<LiveTvState>,
) {
    if (!disableChannelRestore.value) return

    val target = channelFocusIndex.intValue.coerceIn(0, state.value.filteredChannels.lastIndex.coerceAtLeast(0))
    if (state.value.filteredChannels.isEmpty()) return

    val info = listState.layoutInfo
    val visible = info.visibleItemsInfo
    // Before any items are laid out the visible range is unknown, so it jumps straight to the
    // target.
    if (visible.isEmpty()) {
        listState.scrollToItem(target)
        return
    }
    val first = visible.first().index
    val last = visible.last().index

    if (target in (first + 1) until last) return
    when {
        target <= first -> listState.scrollToItem(target)
        target >= last -> listState.scrollToItem((target - visible.size + 2).coerceAtLeast(0))
    }
}

/*
 * Scrolls the categories list with animated scrolls only when the focused category is on or beyond
 * the edge of the visible range, and does nothing while disableChannelRestore is false.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Keeps the categories list anchored to the focused category while avoiding aggressive snapping.
 */
internal suspend fun autoScrollCategories(
    listState: LazyListState,
    disableChannelRestore: MutableState<Boolean>,
    categoryFocusIndex: MutableIntState,
    state: State<LiveTvState>,
) {
    if (!disableChannelRestore.value) return

    val target = categoryFocusIndex.intValue.coerceIn(0, state.value.categories.lastIndex.coerceAtLeast(0))
    if (state.value.categories.isEmpty()) return

    val info = listState.layoutInfo
    val visible = info.visibleItemsInfo
    if (visible.isEmpty()) {
        listState.animateScrollToItem(target)
        return
    }
    val first = visible.first().index
    val last = visible.last().index

    // Targets strictly between the first and last visible items need no scroll, but the edge items
    // still trigger one.
    if (target in (first + 1) until last) return
    when {
        target <= first -> listState.animateScrollToItem(target)
        // With 8 visible rows and target 20, this scrolls to item 14, so the target ends up second
        // from the bottom.
        target >= last -> listState.animateScrollToItem((target - visible.size + 2).coerceAtLeast(0))
    }
}

/*
 * Scrolls the list with animation to the target index, but only while a scroll request flag is 1.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

internal suspend fun scrollToRequestedItem(
    itemCount: Int,
    listState: LazyListState,
    scrollRequested: MutableIntState,
    targetIndex: MutableIntState
) {
    if (scrollRequested.intValue == 1) {
        val index = targetIndex.intValue
        // Indexes outside 0 until itemCount are skipped. For example, with itemCount 3, a target
        // of 3 or -1 causes no scroll.
        if (index >= 0 && index < itemCount) {
            listState.animateScrollToItem(index)
        }
    }
}

package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

/**
 * Scrolls the list to the stored channel position.
 */
internal suspend fun scrollToStoredIndex(
    listState: LazyListState,
    selectedChannelIndex: MutableIntState,
) {
    // The stored index is passed unclamped, and the scroll is animated.
    listState.animateScrollToItem(selectedChannelIndex.intValue)
}

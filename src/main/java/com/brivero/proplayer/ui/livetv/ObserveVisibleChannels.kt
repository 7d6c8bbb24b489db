package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Preloads EPG for the channels around the current position in the channels list.
 */
internal suspend fun observeVisibleChannels(
    listState: LazyListState,
    channelFocusIndex: MutableIntState,
    itemsList: LiveTvViewModel,
    state: State<LiveTvState>,
) = snapshotFlow { listState.firstVisibleItemIndex to channelFocusIndex.intValue }
    .collectLatest { pair ->
        preloadEpgAround(pair, state, itemsList)
    }

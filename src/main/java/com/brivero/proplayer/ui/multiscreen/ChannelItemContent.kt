/*
 * Draws one channel row from the filtered list, wiring its click to assign that channel and its up
 * move by index.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.LiveStream

@Composable
fun LazyItemScope.ChannelItemContent(
    index: Int,
    filteredChannels: List<LiveStream>,
    state: MultiScreenState,
    viewModel: MultiScreenViewModel,
    firstChannelFocus: FocusRequester,
    categoryAllFocus: FocusRequester,
    channelSearchFocus: FocusRequester
) {
    val channel = filteredChannels[index]
    // The row is flagged when any slot holds a channel with the same stream id, and only the row
    // at index 0 gets the first-channel requester.
    renderChannelListItem(
        channel = channel,
        onClick = AssignChannelAction(viewModel, channel),
        isInSlot = state.slots.any { it.channel?.streamId == channel.streamId },
        focusRequester = if (index == 0) firstChannelFocus else null,
        onFocusUp = ChannelIndexFocusAction(index, categoryAllFocus, channelSearchFocus)
    )
}

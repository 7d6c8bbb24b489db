package com.brivero.proplayer.ui.multiscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun ChannelPickerFocusEffect(
    state: MultiScreenState,
    channelSearchFocus: FocusRequester,
    firstChannelFocus: FocusRequester
) {
    // Focus failures are swallowed, so an unattached requester leaves focus unchanged.
    LaunchedEffect(state.filteredChannels) {
        try {
            // Re-runs whenever the filtered list changes. Search gets focus, also when no channel is
            // left to take it.
            channelSearchFocus.requestFocus()
        } catch (e: Exception) { }
    }
}

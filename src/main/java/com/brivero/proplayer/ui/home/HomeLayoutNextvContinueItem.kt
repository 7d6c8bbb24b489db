/*
 * Renders the home list's continue-watching row from state.resumableItems under a localized title,
 * and routes item clicks to onItemClick through a ChannelItemForwarder built with 3.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.ui.epg.ChannelItemForwarder

// NextTV Continue Watching
internal class HomeLayoutNextvContinueItem(
    private val state: HomeState,
    private val onItemClick: (WatchHistoryItem) -> Unit,
) {
    /**
     * The forwarder is kept by remember keyed on onItemClick, so it is rebuilt only when a
     * different callback instance arrives. Top padding follows state.favoriteChannels: with no
     * favorites it is 16.dp, and with one or more favorites it is 0.dp.
     */
    @Composable
    fun LazyItemScope.Content() {
        continueWatchingRow(
            title = LocalizationManager.getString(StringKey.CONTINUE_WATCHING),
            items = state.resumableItems,
            onItemClick = remember(onItemClick) { ChannelItemForwarder(onItemClick, 3) },
            modifier = Modifier.padding(
                top = if (state.favoriteChannels.isEmpty()) 16.dp else 0.dp,
            ),
        )
    }
}

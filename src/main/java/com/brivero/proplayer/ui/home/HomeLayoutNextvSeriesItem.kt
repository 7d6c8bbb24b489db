/*
 * Renders the recently-updated-series row from state.recentlyAddedSeries under a localized title,
 * sending clicks to onTmdbClick through a remembered ChannelItemForwarder built with 5.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.ui.epg.ChannelItemForwarder

// NextTV Recently Updated Series
internal class HomeLayoutNextvSeriesItem(
    private val state: HomeState,
    private val onTmdbClick: (TmdbItem) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Unlike the sibling rows, no modifier is passed, so this row gets no top padding of its
        // own, whatever the state. The forwarder is rebuilt only when onTmdbClick changes.
        contentRow(
            title = LocalizationManager.getString(StringKey.RECENTLY_UPDATED_SERIES),
            items = state.recentlyAddedSeries,
            onTmdbClick = remember(onTmdbClick) { ChannelItemForwarder(onTmdbClick, 5) },
        )
    }
}

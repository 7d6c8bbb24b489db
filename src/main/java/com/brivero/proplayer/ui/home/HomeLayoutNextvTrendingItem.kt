/*
 * Renders the trending top-10 row from state.trendingTop10, sending clicks to onTmdbClick through
 * a remembered ChannelItemForwarder built with 1.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.ui.epg.ChannelItemForwarder

// NextTV Trending Top 10
internal class HomeLayoutNextvTrendingItem(
    private val state: HomeState,
    private val onTmdbClick: (TmdbItem) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The top padding here is always 16.dp, and unlike the other rows it does not depend on
        // whether any list is empty.
        top10Row(
            items = state.trendingTop10,
            onTmdbClick = remember(onTmdbClick) { ChannelItemForwarder(onTmdbClick, 1) },
            modifier = Modifier.padding(top = 16.dp),
        )
    }
}

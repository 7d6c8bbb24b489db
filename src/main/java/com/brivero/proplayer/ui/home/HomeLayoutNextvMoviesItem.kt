/*
 * Renders the recently-added-movies row from state.recentlyAddedMovies under a localized title,
 * sending clicks to onTmdbClick through a remembered ChannelItemForwarder built with 4.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.ui.epg.ChannelItemForwarder

// NextTV Recently Added Movies
internal class HomeLayoutNextvMoviesItem(
    private val state: HomeState,
    private val onTmdbClick: (TmdbItem) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The forwarder is remembered per onTmdbClick instance. Top padding is decided by two
        // other lists rather than by the movies themselves.
        contentRow(
            title = LocalizationManager.getString(StringKey.RECENTLY_ADDED_MOVIES),
            items = state.recentlyAddedMovies,
            onTmdbClick = remember(onTmdbClick) { ChannelItemForwarder(onTmdbClick, 4) },
            modifier = Modifier.padding(
                top = if (
                    state.resumableItems.isEmpty() &&
                    state.favoriteChannels.isEmpty()
                ) {
                    // Both resumableItems and favoriteChannels must be empty for this 16.dp. For
                    // example, no resumable items but one favorite channel falls through to 0.dp.
                    16.dp
                } else {
                    0.dp
                },
            ),
        )
    }
}

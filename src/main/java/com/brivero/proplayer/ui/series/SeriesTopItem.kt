/*
 * Composable lazy-list item that renders SeriesNetflixTopBar for the series screen, wiring shared
 * state and focus requesters into its parameters. It reads isTopRowFocused and searchQuery during
 * composition, so a change to either one recomposes the bar. The callbacks built here are handed
 * those same MutableState objects and the FocusManager. Voice search is reached through
 * onMenuClick.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.ui.movies.MoveFocusDownAction
import com.brivero.proplayer.ui.player.FocusStateListener
import com.brivero.proplayer.ui.player.StateUpdateAction

internal class SeriesTopItem(
    private val topRequester: FocusRequester,
    private val gridRequester: FocusRequester,
    private val isTopRowFocused: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val focusManager: FocusManager,
    private val onVoiceSearch: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The onToggleSearch action is built over isTopRowFocused, the same flag that decides
        // showSearch.
        SeriesNetflixTopBar(
            showSearch = isTopRowFocused.value,
            searchQuery = searchQuery.value,
            focusRequesterSearch = gridRequester,
            focusRequesterHamburger = topRequester,
            onToggleSearch = StateUpdateAction(10, isTopRowFocused)::invoke,
            onSearchQueryChange = FocusStateListener(29, searchQuery),
            onNavigateToSearch = MoveFocusDownAction(focusManager, 1)::invoke,
            onMenuClick = onVoiceSearch
        )
    }
}

/*
 * Fills the sidebar lazy list in a fixed order: two single items built from sidebar entry classes,
 * then whatever HomeLayoutSidebarItem adds to the scope. The focus requesters are handed to each
 * entry in a different order. This lets the entries move focus between the sidebar, the content
 * area and a row, and run the back, select or exit callbacks.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

internal class SidebarListContentBuilder(
    private val state: HomeState,
    private val sidebarFocus: FocusRequester,
    private val contentFocus: FocusRequester,
    private val onBack: () -> Unit,
    private val rowFocus: FocusRequester,
    private val onSelect: () -> Unit,
    private val onExit: () -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item { with(HomeLayoutSidebarLiveItem(state, sidebarFocus, contentFocus, onBack)) { Content() } }
        scope.item { with(HomeLayoutSidebarMoviesItem(state, contentFocus, sidebarFocus, rowFocus, onSelect)) { Content() } }
        scope.HomeLayoutSidebarItem(state, rowFocus, contentFocus, onExit)
    }
}

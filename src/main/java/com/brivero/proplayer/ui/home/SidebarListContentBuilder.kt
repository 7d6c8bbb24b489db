package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

private class SidebarListContentBuilder(
    private val state: HomeState,
    private val sidebarFocus: FocusRequester,
    private val contentFocus: FocusRequester,
    private val onBack: () -> Unit,
    private val rowFocus: FocusRequester,
    private val onSelect: () -> Unit,
    private val onExit: () -> Unit
) : Function1<LazyListScope, Unit> {
    /**
     * Emits exactly three sidebar items in this fixed order; each gets its own mix of focus
     * requesters and a callback, so move arguments together with items.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(content = HomeLayoutSidebarItemOne(state, sidebarFocus, contentFocus, onBack))
        scope.item(content = HomeLayoutSidebarItemTwo(state, contentFocus, sidebarFocus, rowFocus, onSelect))
        scope.item(content = HomeLayoutSidebarItemThree(state, rowFocus, contentFocus, onExit))
    }
}

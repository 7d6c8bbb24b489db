/*
 * Lazy-list item that shows the movie top bar with its search field. It reads focus and query from
 * shared state and sends changes back to that state. Each callback is remembered against the state
 * object or focus manager it captures, so its instance stays stable across recompositions.
 * Pressing Down moves focus through the focus manager, and exit goes to onExit.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.ui.epg.UiStateAction
import com.brivero.proplayer.ui.home.StateSetterLambda

private class SearchBarItem(
    private val searchRequester: FocusRequester,
    private val gridRequester: FocusRequester,
    private val focused: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val focusManager: FocusManager,
    private val onExit: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reading the values here makes this item recompose when the focus or the query changes.
        val searchFocused = focused.value
        val searchQuery = query.value
        val onSearchFocusChange = remember(focused) { UiStateAction(20, focused) }
        // The cast only widens the state's type for StateSetterLambda. The state object is the
        // same one, still typed for String.
        @Suppress("UNCHECKED_CAST")
        val onSearchQueryChange = remember(query) { StateSetterLambda(26, query as MutableState<Any>) }
        val onDown = remember(focusManager) { MoveFocusDownAction(focusManager, 0) }
        // Method references on the remembered instances keep the callbacks passed to the top bar
        // stable.
        MovieNetflixTopBar(
            searchFocused,
            searchQuery,
            searchRequester,
            gridRequester,
            onSearchFocusChange::invoke,
            onSearchQueryChange::invoke,
            onDown::invoke,
            onExit
        )
    }
}

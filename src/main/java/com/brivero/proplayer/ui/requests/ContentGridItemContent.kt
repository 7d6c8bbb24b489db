/*
 * Renders one grid cell by taking the search result at the index and handing it to ContentCard
 * with callbacks bound to that result and index.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class ContentGridItemContent(
    private val items: List<TmdbSearchResult>,
    private val containedIds: Map<Int, *>,
    private val requesters: List<FocusRequester>,
    private val onSelect: (TmdbSearchResult) -> Unit,
    private val selectedIndex: MutableState<Int>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val result = items[index]
        ContentCard(
            result = result,
            isOwned = result.id in containedIds,
            onSelect = ContentGridSelectAction(onSelect, result),
            focusRequester = requesters.getOrNull(index),
            onFocus = ContentGridSetIndexAction(index, selectedIndex),
        )
    }
}

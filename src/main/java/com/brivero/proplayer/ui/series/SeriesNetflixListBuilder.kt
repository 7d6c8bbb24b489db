/*
 * Builds the series browse list: a top item with the menu and search controls, one lazy item per
 * category row, and a trailing bottom spacer. Row items are keyed by ItemKeyFunction, and each row
 * builds its content from the full rows list and its own index.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.ui.components.ItemKeyFunction

class SeriesNetflixListBuilder(
    private val rows: List<SeriesCategoryContentRow>,
    private val firstMenuFocusRequester: FocusRequester,
    private val focusRequesterSearch: FocusRequester,
    private val isSearchVisible: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val focusManager: FocusManager,
    private val onBack: () -> Unit,
    private val state: SeriesState,
    private val viewModel: SeriesViewModel,
    private val context: Context,
    private val onSeriesClick: (Int) -> Unit,
    private val onPlay: (String, String) -> Unit,
    private val lastWeekThreshold: Long,
    private val expandedCategories: MutableState<Set<String>>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            // SeriesTopItem is built with the focus, search and back handlers, then called with
            // this item scope to emit its content.
            SeriesTopItem(
                firstMenuFocusRequester,
                focusRequesterSearch,
                isSearchVisible,
                searchQuery,
                focusManager,
                onBack
            )(this)
        }
        val indexedItemContent = ItemKeyFunction(13)
        // The key function is cast unchecked to the row key signature; keys let rows keep their
        // state when the list changes.
        scope.itemsIndexed(
            items = rows,
            key = indexedItemContent as (Int, SeriesCategoryContentRow) -> Any
        ) { index, _ ->
            SeriesRowItemContent(
                rows,
                state,
                viewModel,
                context,
                onSeriesClick,
                onPlay,
                lastWeekThreshold,
                expandedCategories
            )(this, index)
        }
        // The bottomSpacer item always comes last, after every category row.
        scope.item(content = ComposableSingletonsSeriesNetflixScreenKt.bottomSpacer)
    }
}

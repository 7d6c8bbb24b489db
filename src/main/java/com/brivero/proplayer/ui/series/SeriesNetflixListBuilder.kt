package com.brivero.proplayer.ui.series

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.components.IndexedItemContent

/**
 * Builds the series screen list: one header row, one row per category, then a footer.
 */
class SeriesNetflixListBuilder(
    private val episodes: List<Category>,
    private val topFocusRequester: FocusRequester,
    private val gridFocusRequester: FocusRequester,
    private val selectedCategoryState: MutableState<String?>,
    private val pinDialogState: MutableState<Category?>,
    private val focusManager: FocusManager,
    private val onBack: () -> Unit,
    private val seriesState: SeriesState,
    private val viewModel: SeriesViewModel,
    private val context: Context,
    private val onCategoryClick: (String) -> Unit,
    private val onPlay: (Series?, Unit?) -> Unit,
    private val scrollPosition: Long,
    private val lastFocusedState: MutableState<String?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            SeriesNetflixHeaderContent(
                topFocusRequester,
                gridFocusRequester,
                selectedCategoryState,
                pinDialogState,
                focusManager,
                onBack
            )
        }
        // Compose rejects duplicate keys in one list, so this key function must return a distinct
        // value for each category.
        val indexedItemContent = IndexedItemContent(13)
        scope.itemsIndexed(
            items = episodes,
            key = indexedItemContent
        ) { index, category ->
            SeriesNetflixCategoryRow(
                index,
                category,
                seriesState,
                viewModel,
                context,
                onCategoryClick,
                onPlay,
                scrollPosition,
                lastFocusedState
            )
        }
        // The footer is always the last item, after every category row.
        scope.item { SeriesNetflixListFooter() }
    }
}

/*
 * Draws one series category as an item of a lazy list: a full-width column with a header naming
 * the category and a horizontally scrolling row under it. The constructor holds inputs shared by
 * every row, and invoke picks a row by index and hands those inputs to SeriesNetflixRowBuilder,
 * whose result becomes the LazyRow's content.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.components.NetflixRowHeader

internal class SeriesRowItemContent(
    private val rows: List<SeriesCategoryContentRow>,
    private val state: SeriesState,
    private val viewModel: SeriesViewModel,
    private val context: Context,
    private val onSeriesClick: (Int) -> Unit,
    private val onCategoryClick: (String, String) -> Unit,
    private val lastWeekThreshold: Long,
    private val expandedCategories: MutableState<Set<String>>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Index must be within the bounds of rows, or the list lookup throws
        // IndexOutOfBoundsException.
        val row = this.rows[index]
        // focusGroup gathers the header and the row, so focus traversal treats the row's items as
        // one group.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp)
                .focusGroup()
        ) {
            NetflixRowHeader(row.category.categoryName)
            val rowHorizontalPadding = PaddingValues(horizontal = 48.dp)
            // The row content is only rebuilt when one of these inputs changes.
            val rowContent = remember(row, state, viewModel, context, onSeriesClick, onCategoryClick) {
                // expandedCategories is passed as the MutableState holder itself rather than its
                // current value, so the builder shares the same state object across rebuilds.
                SeriesNetflixRowBuilder(
                    row,
                    state,
                    lastWeekThreshold,
                    viewModel,
                    context,
                    onSeriesClick,
                    expandedCategories,
                    onCategoryClick
                )
            }
            // The 48 dp horizontal content padding insets the first and last items from the row's
            // edges, and neighbouring items are 10 dp apart.
            LazyRow(
                contentPadding = rowHorizontalPadding,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = rowContent
            )
        }
    }
}

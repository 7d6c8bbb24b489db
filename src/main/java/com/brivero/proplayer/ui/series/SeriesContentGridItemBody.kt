/*
 * Builds one series cell of a lazy grid from an index, marking it enabled only when selection is
 * on and the index is the selected one, and checking watchlist membership by series id.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.focusable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.brivero.proplayer.data.model.Series

internal class SeriesContentGridItemBody(
    val items: List<Series>,
    val isSelectionEnabled: Boolean,
    val selectedIndex: Int,
    val selectedIds: Set<String>,
    val onIndexSelect: (Int) -> Unit,
    val onSeriesClick: (Series) -> Unit,
    val onSeriesFocus: (Series) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val series = items[index]
        val enabled = isSelectionEnabled && index == selectedIndex
        // The set holds strings, so the series id is matched by its toString form.
        val inWatchlist = selectedIds.contains(series.seriesId.toString())
        SeriesGridItem(
            series,
            enabled,
            inWatchlist,
            {
                // Both click and focus report the index first, then pass the series on.
                onIndexSelect(index)
                onSeriesClick(series)
            },
            {
                onIndexSelect(index)
                onSeriesFocus(series)
            },
            Modifier.focusable(false)
        )
    }
}

/*
 * Animates the content grid so the row holding the selected series comes into view, but only while
 * the content panel is active and the index is valid.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.components.ActivePanel

suspend fun scrollGridToSelection(
    columnsCount: Int,
    gridState: LazyGridState,
    activePanel: MutableState<ActivePanel>,
    seriesList: MutableState<List<Series>>,
    selectedIndex: MutableIntState
) {
    if (activePanel.value == ActivePanel.CONTENT && 
        selectedIndex.intValue in seriesList.value.indices) {
        // With index 7 and 5 columns this gives row 1, so item 5, the first cell of that row, is
        // targeted.
        val targetRow = selectedIndex.intValue / columnsCount
        try {
            gridState.animateScrollToItem(targetRow * columnsCount)
        } catch (_: Exception) {}
    }
}

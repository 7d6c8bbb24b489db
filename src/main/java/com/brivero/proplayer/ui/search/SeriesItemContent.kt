/*
 * Draws the series card for one lazy list index and reports that series' seriesId to onClick when
 * the card is clicked.
 */
package com.brivero.proplayer.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brivero.proplayer.data.model.Series

class SeriesItemContent(
    private val series: List<Series>,
    private val onClick: (Int?) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside series throws, so the item count must come from this same list.
        val item = series[index]
        SeriesCard(series = item, onClick = { onClick(item.seriesId) })
    }
}

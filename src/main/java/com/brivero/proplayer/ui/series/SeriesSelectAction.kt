/*
 * Binds one series to a selection callback, so invoking it reports that series' id.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

internal class SeriesSelectAction(
    private val onSelect: (Int?) -> Unit,
    private val series: Series
) : () -> Unit {
    override fun invoke() {
        onSelect(series.seriesId)
    }
}

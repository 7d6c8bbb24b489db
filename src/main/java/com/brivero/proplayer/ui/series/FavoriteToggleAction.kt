/*
 * Zero-argument callback that hands its stored series to the view model's toggleFavorite each time
 * it runs.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

private class FavoriteToggleAction(
    private val viewModel:    SeriesViewModel,
    private val series: Series
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(series)
    }
}

/*
 * Rebuilds the normalized cache by delegating items to the view model unchanged.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

private suspend fun refreshNormalizedCacheFromSearch(
    viewModel: SeriesViewModel,
    items: List<Series>
) = viewModel.buildNormalizedCache(items)

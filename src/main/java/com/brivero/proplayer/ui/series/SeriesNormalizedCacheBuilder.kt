/*
 * Builds the normalized cache by passing items straight to the view model.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

private suspend fun buildNormalizedCacheFromSearch(
    viewModel: SeriesViewModel,
    items: List<Series>
) = viewModel.buildNormalizedCache(items)

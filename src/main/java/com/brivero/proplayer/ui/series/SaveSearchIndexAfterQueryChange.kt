/*
 * Stores the index after a query change; it makes the same repository call as the preload variant.
 */
package com.brivero.proplayer.ui.series

fun SeriesViewModel.saveSearchIndexAfterQueryChange(index: Map<Int, String>) {
    repository.setSeriesSearchIndex(index)
}

/*
 * Stores the preload's search index in the repository via setSeriesSearchIndex.
 */
package com.brivero.proplayer.ui.series

fun SeriesViewModel.saveSearchIndexAfterPreload(index: Map<Int, String>) {
    repository.setSeriesSearchIndex(index)
}

/*
 * Preload path for series; it makes the same repository.getAllSeriesLocalOnly call as
 * fetchAllSeriesLocal.
 */
package com.brivero.proplayer.ui.series

suspend fun SeriesViewModel.fetchAllSeriesForPreload() = repository.getAllSeriesLocalOnly()

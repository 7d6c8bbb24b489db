/*
 * Loads series through repository.getAllSeriesLocalOnly, exposed as a SeriesViewModel extension.
 */
package com.brivero.proplayer.ui.series

suspend fun SeriesViewModel.fetchAllSeriesLocal() = repository.getAllSeriesLocalOnly()

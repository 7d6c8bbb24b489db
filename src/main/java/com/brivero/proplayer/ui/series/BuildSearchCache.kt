/*
 * Builds the Int-to-String search map for a series list by delegating to buildNormalizedCache.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

fun SeriesViewModel.buildSearchCache(series: List<Series>): Map<Int, String> {
    return buildNormalizedCache(series)
}

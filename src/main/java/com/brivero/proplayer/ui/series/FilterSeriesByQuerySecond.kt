/*
 * Same filtering and ordering as filterSeriesByQuery: index lookup by seriesId, then descending
 * lastModified.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

fun filterSeriesByQuerySecond(series: List<Series>, index: Map<Int, String>, query: String): List<Series> {
    // An empty query keeps every indexed series, because contains("") is true.
    return series.filter { item ->
        index[item.seriesId]?.contains(query) ?: false
    }.sortedByDescending { series -> series.lastModified?.toLongOrNull() ?: 0L }
}

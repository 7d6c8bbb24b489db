/*
 * Keeps the series whose search-index entry contains the query, newest lastModified first.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

fun filterSeriesByQuery(series: List<Series>, index: Map<Int, String>, query: String): List<Series> {
    // A series with no index entry is dropped, and a null or non-numeric lastModified ranks as 0,
    // so "abc" sorts below "5".
    return series.filter { item ->
        index[item.seriesId]?.contains(query) ?: false
    }.sortedByDescending { series -> series.lastModified?.toLongOrNull() ?: 0L }
}

/*
 * Sorts series by lastModified descending; null or non-numeric values count as zero, with no other
 * fallback.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series

fun forceRefreshSeriesByNewest(allSeries: List<Series>): List<Series> {
    return allSeries.sortedByDescending { it.lastModified?.toLongOrNull() ?: 0L }
}

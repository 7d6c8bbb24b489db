package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.repository.Result

/**
 * Builds sorted series list and category counts map from a Result.
 * Returns Pair(sortedList, categoryCounts).
 */
private suspend fun buildSeriesCache(result: Result<List<Series>>): Pair<List<Series>, Map<String, Int>> {
    // Callers must pass a Result.Success; any other Result fails this cast.
    val rawData = (result as Result.Success<List<Series>>).data
    // A missing or non-numeric lastModified counts as 0, so those series sort last.
    val sorted = rawData.sortedByDescending { it.lastModified?.toLongOrNull() ?: 0L }
    // Series with a null or empty categoryId are left out of the counts.
    val counts = rawData.filter { !it.categoryId.isNullOrEmpty() }
        .groupingBy { it.categoryId!! }.eachCount()
    return Pair(sorted, counts)
}

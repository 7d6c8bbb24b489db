package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series

/**
 * The sort is stable, so equal keys keep their input order.
 */
fun allSeriesPageByNewest(all: List<Series>): List<Series> {
    // Sort by lastModified desc, falling back to the release date digits
    return all.sortedByDescending { it.lastModified?.toLongOrNull() ?: it.releaseDateDigits() }
}

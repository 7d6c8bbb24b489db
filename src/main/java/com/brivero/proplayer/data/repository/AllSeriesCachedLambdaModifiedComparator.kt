package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series

/**
 * Non-numeric lastModified also takes the fallback; equal keys keep input order.
 */
fun allSeriesCachedLambdaByNewest(cached: List<Series>): List<Series> {
    // Sort by lastModified desc, falling back to the release date digits
    return cached
        .sortedByDescending { it.lastModified?.toLongOrNull() ?: it.releaseDateDigits() }
}

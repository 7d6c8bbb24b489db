/*
 * Sorts series newest first by numeric lastModified, using releaseDateDigits() when it is missing
 * or unparsable.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series

fun allSeriesCachedByNewest(cached: List<Series>): List<Series> {
    return cached.sortedByDescending { it.lastModified?.toLongOrNull() ?: it.releaseDateDigits() }
}

/*
 * Orders series descending by lastModified, or by releaseDateDigits() when lastModified isn't a
 * number.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series

fun allSeriesPageLambdaByNewest(all: List<Series>): List<Series> {
    return all.sortedByDescending { it.lastModified?.toLongOrNull() ?: it.releaseDateDigits() }
}

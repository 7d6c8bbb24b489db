/*
 * Orders series newest first by lastModified, then by releaseDate digits, then by 0.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

private class SeriesRecentlyAddedComparator : Comparator<Series> {
    override fun compare(a: Series, b: Series): Int {
        // Non-digits are dropped from releaseDate, so "12-05" compares as 1205, and an unparsable
        // value counts as 0.
        val aKey = a.lastModified?.toLongOrNull()
            ?: a.releaseDate?.filter { it.isDigit() }?.toLongOrNull()
            ?: 0L
        val bKey = b.lastModified?.toLongOrNull()
            ?: b.releaseDate?.filter { it.isDigit() }?.toLongOrNull()
            ?: 0L
        return bKey.compareTo(aKey)
    }
}

package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

/**
 * Comparator de series por lastModified descendente (más reciente primero).
 */
class SeriesLastModifiedDescending : Comparator<Series> {
    /**
     * b is compared before a, so the order is descending. A null or non-numeric value counts as 0
     * and sorts last: "200", "100", null.
     */
    override fun compare(a: Series, b: Series): Int {
        return compareValues(
            b.lastModified?.toLongOrNull() ?: 0L,
            a.lastModified?.toLongOrNull() ?: 0L
        )
    }
}

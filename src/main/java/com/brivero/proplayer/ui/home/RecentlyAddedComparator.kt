/*
 * Sorts TmdbItem values newest first by comparing addedDate in reverse, e.g. dates 5 and 3 give 5
 * first.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.api.TmdbItem

class RecentlyAddedComparator<T> : Comparator<T> {
    /**
     * Any element that is not a TmdbItem throws ClassCastException, and null dates sort last.
     */
    override fun compare(lhs: T, rhs: T): Int = compareValues((rhs as TmdbItem).addedDate, (lhs as TmdbItem).addedDate)
}

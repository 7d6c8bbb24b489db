/*
 * Sorts movies by added parsed as a Long, largest first; a null or non-numeric added counts as 0.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

class MoviesRailsAddedComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val bv: Long = (b as Movie).added?.toLongOrNull() ?: 0L
        val av: Long = (a as Movie).added?.toLongOrNull() ?: 0L
        return compareValues(bv, av)
    }
}

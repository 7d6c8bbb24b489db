/*
 * Groups movies by categoryId, keyed exactly as MovieCategoryGrouping; iteration waits until an
 * aggregation runs.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

class RecentlyAddedGrouping(private val __source: Iterable<Movie>): Grouping<Movie, Any?> {
    override fun sourceIterator(): Iterator<Movie>  = __source.iterator()

    override fun keyOf(element: Movie): Any? = element.categoryId
}

/*
 * Grouping keyed by categoryId; each aggregation call pulls a fresh iterator from the source
 * iterable.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

class SearchCategoryGrouping(private val __source: Iterable<Movie>): Grouping<Movie, Any?> {
    override fun sourceIterator(): Iterator<Movie>  = __source.iterator()

    override fun keyOf(element: Movie): Any? = element.categoryId
}

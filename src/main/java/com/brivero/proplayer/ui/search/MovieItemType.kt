/*
 * Turns a lazy list index into a content type by applying contentType to the movie at that index.
 */
package com.brivero.proplayer.ui.search

import com.brivero.proplayer.data.model.Movie

class MovieItemType(
    private val contentType: (Any?) -> Any?,
    private val movies: List<Movie>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(movies[index])
}

package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

/**
 * Every valid index yields null, so all movies share one content type.
 */
internal class GridContentTypeLambda(
    private val items: List<Movie>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Bounds-checks the index; no content type is assigned
        items[index]
        return null
    }
}

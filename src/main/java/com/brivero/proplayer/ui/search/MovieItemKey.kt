/*
 * Turns a lazy list index into an item key by passing the movie at that index to keySelector.
 */
package com.brivero.proplayer.ui.search

import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.ui.navigation.NavLambda

class MovieItemKey(
    private val keySelector: NavLambda,
    private val movies: List<Movie>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = keySelector(movies[index])
}

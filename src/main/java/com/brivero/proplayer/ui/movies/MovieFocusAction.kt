/*
 * Focus callback for one grid cell that records the cell's index first and then passes the cell's
 * movie to the focus handler.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

internal class MovieFocusAction(
    private val onIndexSelected: (Int) -> Unit,
    private val index: Int,
    private val onMovieFocus: (Movie) -> Unit,
    private val movie: Movie,
) : () -> Unit {
    override fun invoke() {
        onIndexSelected(index)
        onMovieFocus(movie)
    }
}

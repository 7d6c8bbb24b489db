/*
 * No-argument click callback that sends the captured movie's stream id to onSelect.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

internal class MovieSelectAction(
    private val onSelect: (Int) -> Unit,
    private val movie: Movie
) : () -> Unit {
    override fun invoke() {
        onSelect(movie.streamId)
    }
}

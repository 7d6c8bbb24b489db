/*
 * No-argument callback that asks the view model to toggle the captured movie's favorite status.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

internal class ToggleFavoriteAction(
    private val viewModel: MoviesViewModel,
    private val movie: Movie
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(movie)
    }
}

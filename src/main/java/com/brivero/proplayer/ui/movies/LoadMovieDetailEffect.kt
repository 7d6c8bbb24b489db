/*
 * Suspending effect that passes the movie id to the view model's loadMovieInfo.
 */
package com.brivero.proplayer.ui.movies

suspend fun loadMovieDetailEffect(model: MoviesViewModel, movieId: Int) {
    model.loadMovieInfo(movieId)
}

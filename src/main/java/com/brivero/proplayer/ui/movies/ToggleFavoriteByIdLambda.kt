/*
 * Flips a movie's favorite status in cloud sync, removing it when currentlyFav is true and adding
 * it otherwise.
 */
package com.brivero.proplayer.ui.movies

suspend fun toggleFavoriteByIdLambda(
    viewModel: MoviesViewModel,
    currentlyFav: Boolean,
    movieId: String,
    movieName: String,
    navIcon: String
) {
    val creds = viewModel.repository.getCredentials()
    // No request is made unless the first credential component is non-empty.
    if (creds.first.isNotEmpty()) {
        if (currentlyFav) {
            viewModel.cloudSyncService.removeFavorite(creds.first, movieId)
        } else {
            viewModel.cloudSyncService.addFavorite(creds.first, movieId, contentType = "movie",  contentName = movieName, contentPoster = navIcon)
        }
    }
}

/*
 * Mirrors a favorite toggle to the cloud sync service for the current user.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

internal suspend fun toggleFavoriteOnServer(model: MoviesViewModel, isFavorite: Boolean, streamId: String, movie: Movie) {
    val userId = model.repository.getCredentials().first
    // An empty user id skips syncing entirely.
    if (userId.isNotEmpty()) {
        // isFavorite is the state before the toggle, so true removes the favorite and false adds
        // it.
        if (isFavorite) {
            model.cloudSyncService.removeFavorite(userId, streamId)
        } else {
            model.cloudSyncService.addFavorite(
                userId,
                streamId,
                "movie",
                movie.name,
                movie.streamIcon ?: ""
            )
        }
    }
}

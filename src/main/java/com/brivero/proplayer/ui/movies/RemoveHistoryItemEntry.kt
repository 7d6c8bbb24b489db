/*
 * Removes a movie from watch history, resets its saved playback position, then reloads history.
 */
package com.brivero.proplayer.ui.movies

import android.util.Log

internal suspend fun removeHistoryItemEntry(movieId: Int, model: MoviesViewModel) {
    val id = movieId.toString()
    model.state.resumableMovies.map { it.id }.toString()
    model.state.recentHistory.map { it.id }.toString()

    // Resumable movies are searched first, then recent history; the matched entry's id equals the
    // string form of movieId.
    val itemToRemove = model.state.resumableMovies.find { it.id == id }
        ?: model.state.recentHistory.find { it.id == id }

    if (itemToRemove != null) {
        model.appPreferences.removeFromWatchHistory(itemToRemove.id)
        // Writing 0L for both values clears the stored resume position.
        model.appPreferences.savePlaybackPosition(id, 0L, 0L)
        // Reloading after the writes makes state reflect the removal.
        model.loadHistory()
        Log.d("MoviesViewModel", "History reloaded. New resumableMovies count: ${model.state.resumableMovies.size}")
    } else {
        // With no match in state, the same removal and reset still run for the id.
        model.appPreferences.removeFromWatchHistory(id)
        model.appPreferences.savePlaybackPosition(id, 0L, 0L)
        model.loadHistory()
    }
}

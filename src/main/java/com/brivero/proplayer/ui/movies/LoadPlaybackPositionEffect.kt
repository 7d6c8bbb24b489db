/*
 * Fills the playback position state with the position the view model returns for the best
 * available movie id.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableLongState
import com.brivero.proplayer.data.model.Movie

suspend fun loadPlaybackPositionEffect(
    state: MovieDetailState,
    movie: Movie?,
    index: Int,
    model: MoviesViewModel,
    positionState: MutableLongState,
) {
        // Prefers the loaded detail's stream id, then the list movie's, then the index; with both
        // null and index 3 it asks for "3".
        val movieId = state.movieInfo?.movieData?.streamId?.toString()
            ?: movie?.streamId?.toString()
            ?: index.toString()

        if (movieId.isNotEmpty()) {
            positionState.longValue = model.getPlaybackPosition(movieId)
        }
}

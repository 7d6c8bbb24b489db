/*
 * A click callback that passes the movie's stream id, which may be null, to the stream-selection
 * handler.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

class StreamIdClickAction(
    private val onStreamSelected: (Int?) -> Unit,
    private val movie: Movie
) : Function0<Unit> {
    override fun invoke() {
        val streamId = movie.streamId
        onStreamSelected(streamId)
    }
}

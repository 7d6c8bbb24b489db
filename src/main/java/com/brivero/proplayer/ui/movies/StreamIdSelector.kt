/*
 * Function object that returns a movie's stream id.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

private object StreamIdSelector : (Movie) -> Int {
    override fun invoke(it: Movie): Int = it.streamId
}

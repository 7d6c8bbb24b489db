/*
 * Waits 500 ms while the grid has focus, then, only if it still has focus, reports the movie at
 * selectedIndex and clears the flag.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.Movie
import kotlinx.coroutines.delay

internal suspend fun movieSelectAfterDelay(
    movies: List<Movie>,
    selectedIndex: Int,
    gridHasFocus: MutableState<Boolean>,
    onMovieSelected: (Movie) -> Unit,
) {
    if (!gridHasFocus.value) return
    delay(500)
    if (gridHasFocus.value) {
        // An index outside the list gives null, so nothing is reported, but the flag is still
        // cleared.
        movies.elementAtOrNull(selectedIndex)?.let(onMovieSelected)
        gridHasFocus.value = false
    }
}

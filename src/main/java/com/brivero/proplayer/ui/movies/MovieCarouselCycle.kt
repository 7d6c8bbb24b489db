/*
 * Rotates a movie carousel every eight seconds and writes the new position and movie into shared
 * state. It loops until the calling coroutine is cancelled.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.Movie
import kotlinx.coroutines.delay

private suspend fun cycleMovieCarousel(
    list: List<Movie>,
    index: MutableIntState,
    current: MutableState<Movie?>
) {
    // With zero or one movie it returns at once, because there is nothing to rotate.
    if (list.size > 1) {
        delay(8_000)
        while (true) {
            // Wraps to the start: with three movies, index 2 becomes (2 + 1) % 3 = 0.
            index.intValue = (index.intValue + 1) % list.size
            current.value = list[index.intValue]
            delay(8_000)
        }
    }
}

/*
 * Moves a shared index through the trending list every six seconds, looping until its coroutine is
 * cancelled.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.api.TmdbItem
import kotlinx.coroutines.delay

/**
 * Loop for advancing the trending carousel items.
 */
internal suspend fun advanceTrendingCarousel(
    list: List<TmdbItem>,
    state: MutableState<Int>
) {
    // An empty list returns at once, which also keeps the modulo below from dividing by zero.
    if (list.isEmpty()) return
    while (true) {
        delay(6000L)
        // Wraps to the first item after the last: with 10 items, index 9 becomes 0.
        state.value = (state.value + 1) % list.size
    }
}

/*
 * Cycles the home background through TMDB backdrops every ten seconds while backgroundMode stays
 * "tmdb", writing each chosen item into state.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.delay

internal suspend fun HomeViewModel.rotateTmdbBackdrops(items: List<TmdbItem>) {
    // Starts from the item already shown, or from index 0 if it is not in the list.
    var index = items.indexOf(state.currentTmdbItem).takeIf { it >= 0 } ?: 0
    while (true) {
        delay(10000L)
        // The mode is checked after each delay, so a mode change ends the loop within ten seconds.
        if (state.backgroundMode != "tmdb") break
        // Wraps around, so with 3 items index 2 moves to 0.
        index = (index + 1) % items.size
        val item = items[index]
        state = state.copy(
            backgroundTmdbUrl = item.backdropUrlFull,
            currentTmdbItem = item
        )
        SecureLogger.d("HomeViewModel", "TMDB backdrop rotated to: ${item.displayTitle}")
    }
}

/*
 * Preloads EPG for up to five filtered channels centred on the larger of the two given indices.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.State
import kotlin.math.max

internal fun preloadEpgAround(
    pair: Pair<Int, Int>,
    state: State<LiveTvState>,
    itemsList: LiveTvViewModel,
) {
    val (first, last) = pair
    val center = max(first, last)
    // Out-of-range indices are dropped, so centre 0 yields channels 0 to 2.
    val window = (center - 2..center + 2).mapNotNull { i -> state.value.filteredChannels.getOrNull(i) }
    if (window.isNotEmpty()) {
        itemsList.preloadEpgForChannels(window)
    }
}

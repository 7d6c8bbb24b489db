/*
 * Suspending loop that moves a highlight through a series list every eight seconds. It writes both
 * the index and the chosen series into Compose state, so readers of either value recompose.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.Series
import kotlinx.coroutines.delay

private suspend fun rotateSeriesHighlight(
    seriesList: List<Series>,
    currentHighlightIndex: MutableIntState,
    currentHighlightedSeries: MutableState<Series?>
) {
    // With zero or one series there is nothing to rotate, and this check also keeps the modulo
    // below from dividing by zero.
    if (seriesList.size <= 1) return

    delay(8000)

    // The loop only stops when the calling coroutine is cancelled, which delay observes.
    while(true) {
        // The index wraps around: with size 3 and index 2, (2 + 1) % 3 gives 0.
        currentHighlightIndex.intValue = (currentHighlightIndex.intValue + 1) % seriesList.size
        currentHighlightedSeries.value = seriesList[currentHighlightIndex.intValue]
        delay(8000)
    }
}

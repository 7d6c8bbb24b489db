/*
 * After a 500 ms delay, selects the series at an index, provided the pending flag is set both
 * before and after the wait.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.Series
import kotlinx.coroutines.delay

internal suspend fun seriesContentGridAutoSelect(
    series: List<Series>,
    index: Int,
    pending: MutableState<Boolean>,
    onSeriesSelected: (Series) -> Unit
) {
    if (!pending.value) return
    delay(500)
    if (pending.value) {
        // An index out of range selects nothing but still clears the flag.
        series.getOrNull(index)?.let(onSeriesSelected)
        pending.value = false
    }
}

/*
 * Recomputes the series rail and writes it into the caller's Compose state. It waits first, then
 * searches the full cache, or the recently added list while the cache is empty. It runs
 * filterSeriesForRail on Dispatchers.Default, then sets seriesList and clears the loading flag.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Series
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun loadSeriesRail(
    state: SeriesState,
    searchQuery: MutableState<String>,
    isLoadingContent: MutableState<Boolean>,
    categories: List<Category>,
    selectedCategoryId: MutableState<String?>,
    seriesList: MutableState<List<Series>>
) {
    if (searchQuery.value.isBlank()) {
        delay(350) // debounce
    }

    // Use the full series cache if populated, otherwise fall back to the recently added list
    val baseList = state.allSeriesCache.ifEmpty {
        state.recentAddedSeries
    }

    // Only searches show the loading flag, followed by a further 300 ms wait. The query is read
    // again after that wait, so the latest text is the one filtered.
    if (searchQuery.value.isNotBlank()) {
        isLoadingContent.value = true
        delay(300)
    } else {
        isLoadingContent.value = false
    }

    val resolved = withContext(Dispatchers.Default) {
        filterSeriesForRail(
            allSeries = baseList,
            categories = categories,
            state = state,
            query = searchQuery.value,
            selectedCategoryId = selectedCategoryId.value.orEmpty()
        )
    }

    seriesList.value = resolved
    isLoadingContent.value = false
}

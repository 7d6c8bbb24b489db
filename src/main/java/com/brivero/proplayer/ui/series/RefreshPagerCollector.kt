/*
 * Wraps a downstream collector so each PagingData is narrowed before it is passed on. Items are
 * kept first when their normalized name contains the query, and then, when useSetFilter is true,
 * only when their seriesId is in set. RefreshPagerFlow creates one of these for each collection.
 */
package com.brivero.proplayer.ui.series

import androidx.paging.PagingData
import androidx.paging.filter
import com.brivero.proplayer.data.model.Series
import kotlinx.coroutines.flow.FlowCollector

// Collector injetado: aplica os filtros na entrada e repassa o PagingData
internal class RefreshPagerCollector(
    private val downstream: FlowCollector<PagingData<Series>>,
    private val query: String,
    private val useSetFilter: Boolean,
    private val model: SeriesViewModel,
    private val set: Set<Int>,
) : FlowCollector<PagingData<Series>> {

    override suspend fun emit(value: PagingData<Series>) {
        var data = value
        // An empty query skips the name filter entirely.
        if (query.isNotEmpty()) {
            // filtra pelo nome normalizado
            data = data.filter {
                // Only the name is normalized here, so the query must already be in normalized
                // form to match.
                model.normalizeString(it.name.orEmpty()).contains(query)
            }
        }
        if (useSetFilter) data = data.filter { it.seriesId in set }
        // Both filters run lazily as pages load; each PagingData is forwarded once.
        downstream.emit(data)
    }
}

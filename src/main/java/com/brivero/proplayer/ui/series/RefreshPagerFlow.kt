/*
 * A Flow that, on each collect, routes upstream emissions through a RefreshPagerCollector, so the
 * caller receives PagingData with the query and set filters applied.
 */
package com.brivero.proplayer.ui.series

import androidx.paging.PagingData
import com.brivero.proplayer.data.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshPagerFlow(
    private val upstream: Flow<PagingData<Series>>,
    private val query: String,
    private val useSetFilter: Boolean,
    private val model: SeriesViewModel,
    private val set: Set<Int>,
) : Flow<PagingData<Series>> {

    override suspend fun collect(collector: FlowCollector<PagingData<Series>>) {
        // The filter settings are fixed at construction, so a different query needs a new
        // instance.
        upstream.collect(RefreshPagerCollector(collector, query, useSetFilter, model, set))
    }
}

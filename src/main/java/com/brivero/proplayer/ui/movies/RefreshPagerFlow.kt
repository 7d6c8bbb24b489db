/*
 * Cold Flow adapter for paging data. Each time it is collected, it collects the upstream paging
 * flow through a RefreshPagerCollector. Every emitted PagingData therefore reaches the caller
 * already filtered by the query and favorites.
 */
package com.brivero.proplayer.ui.movies

import androidx.paging.PagingData

import com.brivero.proplayer.data.model.Movie

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshPagerFlow(private val upstream: Flow<PagingData<Movie>>, private val query: String, private val onlyFavorites: Boolean, private val model: MoviesViewModel, private val favorites: Set<String>) : Flow<PagingData<Movie>> {
    override suspend fun collect(collector: FlowCollector<PagingData<Movie>>) {
        upstream.collect(RefreshPagerCollector(collector, query, onlyFavorites, model, favorites))
    }
}

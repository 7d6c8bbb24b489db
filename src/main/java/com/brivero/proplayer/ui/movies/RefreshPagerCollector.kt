/*
 * Narrows each PagingData passed through before forwarding it to the downstream collector. The
 * search query is applied first, matched against normalized movie names. The favorites filter is
 * applied second, keeping only favorite stream ids.
 */
package com.brivero.proplayer.ui.movies

import androidx.paging.PagingData
import androidx.paging.filter

import com.brivero.proplayer.data.model.Movie

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshPagerCollector(private val downstream: FlowCollector<PagingData<Movie>>, private val query: String, private val onlyFavorites: Boolean, private val model: MoviesViewModel, private val favorites: Set<String>) : FlowCollector<PagingData<Movie>> {
    override suspend fun emit(value: PagingData<Movie>) {
        var data = value
        // An empty query skips name filtering. The query is not normalized here, so it must
        // already be in normalizeString's form to match.
        if (query.isNotEmpty()) {
            data =
                data.filter { model.normalizeString(it.name).contains(query) }
        }
        if (onlyFavorites) {
            // Favorites are stored as strings, so the numeric streamId is converted before the
            // lookup.
            data = data.filter { movie: Movie ->
                favorites.contains(movie.streamId.toString())
            }
        }
        downstream.emit(data)
    }
}

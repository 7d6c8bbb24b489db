/*
 * Holds one immutable snapshot of the search screen: the query, movie and series matches, and
 * flags for a running search and a finished preload.
 */
package com.brivero.proplayer.ui.search

import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series

data class SearchState(
    val query: String = "",
    val movieResults: List<Movie> = emptyList(),
    val seriesResults: List<Series> = emptyList(),
    val isSearching: Boolean = false,
    val isReady: Boolean = false  // Data preloaded and ready
)

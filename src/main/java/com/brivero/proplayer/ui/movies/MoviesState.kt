/*
 * Holds one snapshot of the movies screen: catalog lists, loading and search flags, watch history,
 * favorites and the saved grid scroll position, with every field defaulting to empty, false, zero
 * or null.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Movie

/**
 * As a data class its fields are read-only, so an update means a new instance, for example one
 * made with copy().
 */
data class MoviesState(
    val categories: List<Category> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val filteredMovies: List<Movie> = emptyList(),
    val selectedCategory: Category? = null,
    val isLoadingCategories: Boolean = false,
    val isLoadingMovies: Boolean = false,
    val isSearching: Boolean = false,
    val error: String? = null,
    val searchQuery: String = "",
    val resumableMovies: List<WatchHistoryItem> = emptyList(),
    val recentHistory: List<WatchHistoryItem> = emptyList(),
    val recentAddedMovies: List<Movie> = emptyList(),
    val favorites: Set<String> = emptySet(),
    val showingSpecialCategory: String? = null,
    val allMoviesCache: List<Movie> = emptyList(),
    val gridScrollIndex: Int = 0,
    val gridScrollOffset: Int = 0,
    val isDataLoaded: Boolean = false,
    val normalizedNamesCache: Map<Int, String> = emptyMap(),
    val categoryCounts: Map<String, Int> = emptyMap()
)

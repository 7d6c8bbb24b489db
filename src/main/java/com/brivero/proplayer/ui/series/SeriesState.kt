/*
 * Holds the whole series screen as one immutable value: catalog data with its filtered view,
 * loading and search flags, watch history and favorites, grid scroll and focus position for
 * restoring the view, and precomputed caches. Every field defaults to an empty or off value.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Series

/**
 * As a data class, it is updated through copy(), which keeps every field not named, and equals()
 * compares it field by field.
 */
data class SeriesState(
    val categories: List<Category> = emptyList(),
    val seriesList: List<Series> = emptyList(),
    val filteredSeriesList: List<Series> = emptyList(),
    val selectedCategory: Category? = null,
    val isLoadingCategories: Boolean = false,
    val isLoadingSeries: Boolean = false,
    val isSearching: Boolean = false,
    val error: String? = null,
    val searchQuery: String = "",
    val resumableSeries: List<WatchHistoryItem> = emptyList(),
    val recentHistory: List<WatchHistoryItem> = emptyList(),
    val favorites: Set<String> = emptySet(),
    val showingSpecialCategory: String? = null, // null, "recientemente_agregadas"
    val allSeriesCache: List<Series> = emptyList(),
    val recentAddedSeries: List<Series> = emptyList(),
    val gridScrollIndex: Int = 0,
    val gridScrollOffset: Int = 0,
    val lastFocusedSeriesId: Int? = null,
    val isDataLoaded: Boolean = false,
    // Cache de nombres normalizados
    val normalizedNamesCache: Map<Int, String> = emptyMap(),
    // Cache de conteos por categoria
    val categoryCounts: Map<String, Int> = emptyMap()
)

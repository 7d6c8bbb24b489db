package com.brivero.proplayer.ui.requests

/**
 * Screen state of content requests: trending and TMDB search results, the catalogue titles they
 * match (by TMDB id), the local catalogue matches of the query and the device's own requests.
 */
data class ContentRequestsState(
    val trendingItems: List<TmdbSearchResult> = emptyList(),
    val isLoadingTrending: Boolean = false,
    val searchQuery: String = "",
    val searchResults: List<TmdbSearchResult> = emptyList(),
    val isSearching: Boolean = false,
    val catalogMatches: Map<Int, CatalogMatch> = emptyMap(),
    val localMatches: List<LocalCatalogItem> = emptyList(),
    val showLocalMatches: Boolean = false,
    val userRequests: List<UserContentRequest> = emptyList(),
    val requestedIds: Set<Int> = emptySet(),
    val isLoading: Boolean = false,
    val statusMessage: String = "",
    val isError: Boolean = false
)

/** A catalogue title that a TMDB result stands for; mediaType is "movie" or "series". */
data class CatalogMatch(val id: Int, val name: String, val mediaType: String)

/** A catalogue title in the matching cache, keyed by its normalised name. */
data class CachedItem(val id: Int, val name: String, val year: Int?)

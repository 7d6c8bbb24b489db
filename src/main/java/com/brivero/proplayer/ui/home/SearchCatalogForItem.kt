/*
 * Matches a TMDB item to the local catalog by normalized title and stores the first matching movie
 * or series in state. The cache values are compared to the normalized title, and the matching key
 * is looked up in allMovies or allSeries. Every exit, including a blank title, no match or an
 * exception, clears isSearchingCatalog.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.utils.StringUtils

internal suspend fun HomeViewModel.searchCatalogForItem(tmdbItem: TmdbItem) {
    try {
        val normalizedInput = StringUtils.normalizeForSearch(tmdbItem.displayTitle)
        // A blank normalized title cannot match anything, so the search stops early.
        if (normalizedInput.isBlank()) {
            state = state.copy(isSearchingCatalog = false)
            return
        }

        // Busca filme pelo nome normalizado do mapa
        if (tmdbItem.mediaType == "movie" || tmdbItem.mediaType.isEmpty()) {
            // An empty mediaType searches movies, then series, and a movie hit returns before
            // series are checked.
            val exactMatch = movieNamesCache.filterValues { it == normalizedInput }.keys.firstOrNull()
            val closeMatch = if (exactMatch == null) {
                // The close match is a substring test in both directions. Input "abc" matches the
                // cached "xabcx", and the cached "ab" matches input "abc". The first hit in the
                // map's iteration order is used.
                movieNamesCache.filterValues { it.contains(normalizedInput) || normalizedInput.contains(it) }
                    .keys.firstOrNull()
            } else null

            val movieId = exactMatch ?: closeMatch
            if (movieId != null) {
                val movie = allMovies.find { it.streamId == movieId }
                // An id with no entry in allMovies falls through to the series search.
                if (movie != null) {
                    state = state.copy(catalogMatchMovie = movie, isSearchingCatalog = false)
                    return
                }
            }
        }

        // Busca série pelo nome normalizado do mapa
        if (tmdbItem.mediaType == "tv" || tmdbItem.mediaType.isEmpty()) {
            val exactMatch = seriesNamesCache.filterValues { it == normalizedInput }.keys.firstOrNull()
            val closeMatch = if (exactMatch == null) {
                seriesNamesCache.filterValues { it.contains(normalizedInput) || normalizedInput.contains(it) }
                    .keys.firstOrNull()
            } else null

            val seriesId = exactMatch ?: closeMatch
            if (seriesId != null) {
                val series = allSeries.find { it.seriesId == seriesId }
                if (series != null) {
                    state = state.copy(catalogMatchSeries = series, isSearchingCatalog = false)
                    return
                }
            }
        }

        // Sem match no catálogo
        state = state.copy(isSearchingCatalog = false)

    } catch (e: Exception) {
        SecureLogger.e("HomeViewModel", "Error searching catalog", e)
        state = state.copy(isSearchingCatalog = false)
    }
}

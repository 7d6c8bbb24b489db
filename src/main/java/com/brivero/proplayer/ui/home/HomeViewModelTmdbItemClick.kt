/*
 * Matches a clicked TMDB item's normalized title against the model's movie and series name caches,
 * trying movies first. It reports the found id, or a miss, through callbacks run on the Main
 * dispatcher.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.ui.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun matchTmdbItemClick(
    model: HomeViewModel,
    item: TmdbItem,
    onNotFound: () -> Unit,
    onMovieMatch: (Int) -> Unit,
    onSeriesMatch: (Int) -> Unit
) {
    try {
        val normalizedTmdb = StringUtils.normalizeForSearch(item.displayTitle)
        // Blank titles are rejected first, because an empty string is contained in every cached
        // name and would match an arbitrary entry.
        if (normalizedTmdb.isBlank()) {
            withContext(Dispatchers.Main) { onNotFound() }
            return
        }

        // An empty mediaType searches both caches, movies before series.
        if (item.mediaType == "movie" || item.mediaType.isEmpty()) {
            val movieId = model.movieNamesCache.filter { it.value == normalizedTmdb }.keys.firstOrNull()
                ?: model.movieNamesCache.filter {
                    it.value.contains(normalizedTmdb) || normalizedTmdb.contains(it.value)
                }.keys.firstOrNull()
            if (movieId != null) {
                withContext(Dispatchers.Main) { onMovieMatch(movieId) }
                return
            }
        }

        if (item.mediaType == "tv" || item.mediaType.isEmpty()) {
            val seriesId = model.seriesNamesCache.filter { it.value == normalizedTmdb }.keys.firstOrNull()
                ?: model.seriesNamesCache.filter {
                    it.value.contains(normalizedTmdb) || normalizedTmdb.contains(it.value)
                }.keys.firstOrNull()
            if (seriesId != null) {
                withContext(Dispatchers.Main) { onSeriesMatch(seriesId) }
                return
            }
        }

        withContext(Dispatchers.Main) { onNotFound() }
    } catch (e: Exception) {
        // Any failure during matching is reported as not found.
        withContext(Dispatchers.Main) { onNotFound() }
    }
}

/*
 * Chooses which series a rail shows. A non-blank query searches every series by normalized name
 * and ignores categories. Otherwise the selected category decides the list, falling back to the
 * first category when no id matches. Special category ids draw on the shared state's history,
 * resume entries or favorites, or sort by modification time. Any other id filters by category.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.utils.StringUtils

fun filterSeriesForRail(
    allSeries: List<Series>,
    categories: List<Category>,
    state: SeriesState,
    query: String,
    selectedCategoryId: String
): List<Series> {
    if (query.isNotBlank()) {
        val normalizedQuery = StringUtils.normalizeForSearch(query)
        return allSeries.filter {
            StringUtils.normalizeForSearch(it.name.orEmpty()).contains(normalizedQuery)
        }
    }

    if (categories.isEmpty()) return emptyList()
    val activeCategory = categories.firstOrNull { it.categoryId == selectedCategoryId } ?: categories.firstOrNull() ?: return emptyList()

    return when (activeCategory.categoryId) {
        "___reciente___" -> {
            // History ids are read as the series id before the first underscore, so "12_345" gives
            // "12", and an id with no underscore is used whole. Entries that match no series are
            // dropped, and distinctBy keeps the first entry for each series.
            state.recentHistory.mapNotNull { path ->
                val sId = path.id.substringBefore("_")
                allSeries.find { it.seriesId.toString() == sId }
            }.distinctBy { it.seriesId }
        }
        "___continuar___" -> {
            state.resumableSeries.mapNotNull { item ->
                val sId = item.id.substringBefore("_")
                // The part after the underscore, "345" in the example above, becomes the resume
                // episode id on a copy of the series.
                allSeries.find { it.seriesId.toString() == sId }?.copy(
                    resumeEpisodeId = item.id.substringAfter("_"),
                    resumeEpisodeNum = item.episodeNumber,
                    resumeSeasonNum = item.seasonNumber,
                    resumePosition = item.position,
                    resumeEpisodeTitle = item.episodeTitle,
                    resumeContainerExtension = item.extension
                )
            }.distinctBy { it.seriesId }
        }
        "___favoritos___" -> {
            allSeries.filter { state.favorites.contains(it.seriesId.toString()) }
        }
        "___recientes_agregadas___" -> {
            // Missing or non-numeric lastModified values become null, and nulls sort last here.
            allSeries.sortedByDescending { it.lastModified?.toLongOrNull() }.take(50)
        }
        else -> {
            if (activeCategory.categoryId == "") {
                allSeries.take(200)
            } else {
                allSeries.filter { it.categoryId == activeCategory.categoryId }
            }
        }
    }
}

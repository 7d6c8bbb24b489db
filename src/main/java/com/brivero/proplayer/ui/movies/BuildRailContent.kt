package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.ui.utils.StringUtils

// Calcula el contenido visible del panel derecho según el modo activo:
// - modo búsqueda: resultados de TODAS las películas recibidas.
// - modo categorías: contenido de la selección, guardado en caché por categoría.
internal fun buildRailContent(
    allMovies: List<Movie>,
    categories: List<Category>,
    selectedIndex: Int,
    contentCache: SnapshotStateMap<String, List<Movie>>,
    state: MoviesState,
    searchText: MutableState<String>
): List<Movie> {
    // Search ignores categories and is never cached; both sides are normalized and matched as
    // substrings.
    if (searchText.value.isNotBlank()) {
        val q = StringUtils.normalizeForSearch(searchText.value)
        return allMovies.filter {
            StringUtils.normalizeForSearch(it.name).contains(q)
        }
    }

    if (categories.isEmpty()) {
        return emptyList()
    }

    // An out-of-range index yields an empty list and caches nothing.
    val currentCat = categories.getOrNull(selectedIndex) ?: return emptyList()

    // A cached entry is returned even if allMovies has changed since; entries are keyed by
    // categoryId.
    if (contentCache.containsKey(currentCat.categoryId)) {
        return contentCache[currentCat.categoryId]!!
    }

    // Calcula el contenido de la categoría y lo guarda en la caché
    val newCachedContent = when (currentCat.categoryId) {
        "___favoritos___" -> allMovies.filter { state.favorites.contains(it.streamId.toString()) }
        "___continuar___" -> state.resumableMovies.mapNotNull { item -> allMovies.find { it.streamId.toString() == item.id } }
        "___reciente___" -> state.recentHistory.mapNotNull { item -> allMovies.find { it.streamId.toString() == item.id } }
        "___recientes_agregadas___" -> allMovies.sortedByDescending { it.added.toLongOrNull() ?: 0L }.take(50)
        "" -> allMovies.take(200)
        else -> allMovies.filter { it.categoryId == currentCat.categoryId }
    }

    // Empty results are cached too, so they are not recomputed. Resumable and recent lists keep
    // their own order and drop ids missing from allMovies.
    contentCache[currentCat.categoryId] = newCachedContent
    return newCachedContent
}

package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Movie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Carga el contenido del panel con debounce (350 ms cuando la búsqueda está
// vacía, 300 ms más el indicador de carga cuando no lo está), trabaja sobre la
// lista actual de `allMoviesCache` y calcula el contenido fuera del hilo principal.
internal suspend fun loadMoviesRailContent(
    state: MoviesState,
    searchText: MutableState<String>,
    isLoading: MutableState<Boolean>,
    categories: List<Category>,
    selectedIndex: Int,
    contentCache: SnapshotStateMap<String, List<Movie>>,
    contentState: MutableState<List<Movie>>
) {
    // A blank search waits 350 ms here; a non-blank search instead waits 300 ms further down,
    // after the loading flag is raised.
    if (searchText.value.isBlank()) delay(350)

    // The list is read once, so a search filters the list as it stood before the 300 ms wait.
    val allMovies = state.allMoviesCache // Obtenemos la referencia

    // The text is read again after the first delay, so it may differ from the check above.
    if (searchText.value.isNotBlank()) {
        isLoading.value = true
        delay(300)
    } else {
        isLoading.value = false
    }

    val newList = withContext(Dispatchers.Default) {
        buildRailContent(allMovies, categories, selectedIndex, contentCache, state, searchText)
    }

    contentState.value = newList
    // Cleared only after the new list is published.
    isLoading.value = false
}

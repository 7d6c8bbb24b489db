package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.ui.components.ActivePanel

// Desplaza el grid al inicio de la fila (columnCount celdas) seleccionada cuando el foco está en el contenido.
internal suspend fun scrollGridToSelection(
    columnCount: Int,
    gridState: LazyGridState,
    panel: MutableState<ActivePanel>,
    movies: MutableState<List<Movie>>,
    index: MutableIntState
) {
    if (panel.value == ActivePanel.CONTENT) {
        val currentMovies = movies.value
        if (index.intValue in currentMovies.indices) {
            // columnCount must be above 0. With 4 columns, index 10 is row 2, which starts at 8.
            val currentRow = index.intValue / columnCount
            val rowStartIndex = currentRow * columnCount
            // A failed or interrupted scroll is ignored, leaving the grid where it stopped.
            try { gridState.animateScrollToItem(rowStartIndex) } catch (_: Exception) {}
        }
    }
}

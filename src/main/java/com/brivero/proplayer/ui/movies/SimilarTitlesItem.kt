/*
 * Renders the similar-titles section as one list item: a spacer, a bold white heading, a
 * horizontal LazyRow of movie cards and a closing spacer. The row's content lambda is remembered
 * on movies and onItemClick, and each index is drawn by a MovieCardItem given the same list and
 * callback.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.model.Movie

/**
 * Bloque item { } de la pantalla de detalle.
 *
 * Recibe la lista de películas (movies) y el callback de selección de item.
 * Renderiza la sección de títulos similares en una fila horizontal.
 */
class SimilarTitlesItem(
    private val movies: List<Movie>,
    private val onItemClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(40.dp))
        Text(
            text = "Títulos Similares",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        // With an empty list the row has zero items, but the heading and both spacers still
        // render.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = remember<LazyListScope.() -> Unit>(movies, onItemClick) {
                {
                    // Count equals movies.size; each index's content type is what ItemsDefaultKey
                    // returns for movies[index], reached through IndexedItemMapper.
                    items(
                        count = movies.size,
                        contentType = IndexedItemMapper(ItemsDefaultKey, movies),
                        itemContent = { index -> MovieCardItem(movies, onItemClick)(this, index) }
                    )
                }
            }
        )
        Spacer(Modifier.height(48.dp))
    }
}

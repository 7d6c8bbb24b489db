/*
 * Draws one poster card of the similar-titles row for a given index into the movie list. Each call
 * reads that movie, keeps a per-item focus flag that FocusedStateUpdater sets from focus events,
 * and animates a scale target from it. The animated scale reaches the graphics layer through
 * ScaleYLayerBlock, the same flag switches the border on or off, and clicks go through a
 * MovieSelectAction built from the callback and the movie.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.brivero.proplayer.data.model.Movie

/**
 * Contenido de cada ítem de la fila de títulos similares.
 *
 * Recibe la lista de películas y el callback de click. En invoke() construye
 * el Box de la tarjeta con AsyncImage; al recibir el foco la tarjeta se
 * escala y muestra un borde blanco.
 */
class MovieCardItem(
    private val movies: List<Movie>,
    private val onItemClick: (Int) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the LazyRow item count, so it lies in 0 until movies.size.
        val movie = movies[index]
        // Remembered per item composition, so the flag starts false again whenever the card
        // re-enters composition.
        val focused = remember { mutableStateOf(false) }
        // Target is 1.05 when focused and 1.0 otherwise, and the animation eases between them
        // instead of jumping.
        val scale = animateFloatAsState(if (focused.value) 1.05f else 1.0f)

        // onFocusChanged sits before focusable so it sees that focusable's state; an unfocused
        // card keeps a 0.dp transparent border.
        Box(
            modifier = Modifier
                .width(130.dp)
                .height(190.dp)
                .graphicsLayer(remember(scale) { ScaleYLayerBlock(scale) })
                .clip(RoundedCornerShape(8.dp))
                .border(
                    if (focused.value) 3.dp else 0.dp,
                    if (focused.value) Color.White else Color.Transparent,
                    RoundedCornerShape(8.dp)
                )
                .clickable(onClick = remember(onItemClick, movie) { MovieSelectAction(onItemClick, movie) })
                .onFocusChanged(remember { FocusedStateUpdater(focused) })
                .focusable()
        ) {
            // Coil loads streamIcon with a crossfade and crops it to fill the 130 by 190 dp box.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(movie.streamIcon)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/*
 * Draws a favorite star whose shape and color follow one shared Boolean state: a filled gold star
 * when it is true, an outlined white star when it is false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class FavoriteStarIcon(
    private val isFavorite: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // isFavorite.value is read during composition, so any write to that same state object
        // recomposes the icon.
        Icon(
            imageVector = if (isFavorite.value) Icons.Default.Star else Icons.Default.StarBorder,
            contentDescription = "Favorito",
            tint = if (isFavorite.value) Color(0xFFFFD700) else Color.White
        )
    }
}

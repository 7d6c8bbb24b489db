package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.warmColor

/**
 * Heart icon of a TV media card: filled and tinted when the item is a favorite,
 * outlined and dimmed otherwise.
 */
@Composable
internal fun TvMediaCardFavoriteIcon(
        isFavorite: Boolean
) {
    // Shape and tint both follow isFavorite: a favorite shows a filled heart in warmColor, any
    // other item an outlined white heart at 70% opacity.
    Icon(
            imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
            contentDescription = "Favorito",
            modifier = Modifier.size(16.dp),
            tint = if (isFavorite) warmColor else Color.White.copy(alpha = 0.7f)
    )
}

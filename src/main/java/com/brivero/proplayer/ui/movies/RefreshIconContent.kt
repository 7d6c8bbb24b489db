/*
 * Draws the refresh icon for a restart action inside a Row, at a size the caller gives.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
internal fun RowScope.RefreshIconContent(iconSize: Dp) {
    // The tint is fixed at white with 0.9 alpha instead of following the ambient content color,
    // and "Reiniciar" is the accessibility description.
    Icon(Icons.Default.Refresh, "Reiniciar", modifier = Modifier.size(iconSize), tint = Color.White.copy(alpha = 0.9f))
}

/*
 * Draws a refresh icon in a Row at the given size, tinted 90% opaque white and described as
 * "Reiniciar".
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * The RowScope receiver on invoke means it is called from within a Row's content.
 */
class SeriesRailsRefreshIcon(private val sizeAlias: Dp) {
    @Composable
    fun RowScope.invoke() { Icon(imageVector = Icons.Default.Refresh, contentDescription = "Reiniciar", modifier = Modifier.size(sizeAlias), tint = Color.White.copy(alpha = 0.9f)) }
}

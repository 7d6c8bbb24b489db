/*
 * Draws a play-arrow icon in a Row at the given size, described as "Continuar", with Icon's
 * default tint since none is passed.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class SeriesRailsPlayIcon(private val sizeAlias: Dp) {
    @Composable
    fun RowScope.invoke() { Icon(imageVector = Icons.Default.PlayArrow, contentDescription = "Continuar", modifier = Modifier.size(sizeAlias)) }
}

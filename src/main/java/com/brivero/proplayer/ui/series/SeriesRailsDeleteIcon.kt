/*
 * Draws a delete icon inside a Row at the given size, tinted warmColor while the shared focused
 * state is true and 80% opaque white otherwise.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.brivero.proplayer.ui.theme.warmColor

class SeriesRailsDeleteIcon(private val sizeAlias: Dp, private val focused: MutableState<Boolean>) {
    /**
     * Reading focused.value during composition makes the tint recompose whenever that state
     * changes.
     */
    @Composable
    fun RowScope.invoke() { Icon(imageVector = Icons.Default.Delete, contentDescription = "Borrar", modifier = Modifier.size(sizeAlias), tint = if (focused.value) warmColor else Color.White.copy(alpha = 0.8f)) }
}

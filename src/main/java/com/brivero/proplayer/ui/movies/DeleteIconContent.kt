/*
 * Draws a delete icon inside a Row, and its tint switches between warmColor and translucent white
 * according to a highlight flag that the caller owns.
 */
package com.brivero.proplayer.ui.movies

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

@Composable
internal fun RowScope.DeleteIconContent(iconSize: Dp, highlighted: MutableState<Boolean>) {
    // Reading highlighted.value during composition makes the icon recompose when the flag flips:
    // true gives warmColor, and false gives white at 0.8 alpha.
    Icon(Icons.Default.Delete, "Borrar", modifier = Modifier.size(iconSize), tint = if (highlighted.value) warmColor else Color.White.copy(alpha = 0.8f))
}

/*
 * Renders the play-arrow icon for a continue action. The caller sets its size, and it can only be
 * called inside a Row scope.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun RowScope.ContinueIconContent(iconSize: Dp) {
    // No tint is passed, so the icon uses the ambient content color. "Continuar" is its
    // accessibility description.
    Icon(Icons.Default.PlayArrow, "Continuar", modifier = Modifier.size(iconSize))
}

/*
 * Holds two reusable button contents for the movie detail screen. Each one is an icon, an 8 dp gap
 * and a bold white label laid out in a RowScope.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircleOutline
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shows a refresh icon with the label Reiniciar. The icon has no content description because the
 * label already names the action.
 */
val restartButtonLambda: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.Refresh, contentDescription = null, tint = Color.White)
    Spacer(Modifier.width(8.dp))
    Text("Reiniciar", color = Color.White, fontWeight = FontWeight.Bold)
}

/**
 * Uses the same layout as the restart content, with a play-circle icon and the Trailer label.
 */
val trailerButtonLambda: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.PlayCircleOutline, contentDescription = null, tint = Color.White)
    Spacer(Modifier.width(8.dp))
    Text("Trailer", color = Color.White, fontWeight = FontWeight.Bold)
}

/*
 * Provides ready-made composable slot contents for the live TV channel search: clear and close
 * icons, a search icon, button labels, a dialog title, a field placeholder and a full-screen
 * loading overlay. Each is a top-level value, so it is created once and the same lambda instance
 * is passed wherever it is used.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.zIndex
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * Tinted light gray and given a spoken description, so screen readers announce the clear action.
 */
val clearIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Clear, contentDescription = "Limpiar", tint = lightGrayColor) }
val closeIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Cerrar búsqueda", tint = lightGrayColor) }
/**
 * The AnimatedVisibilityScope receiver lets this run as AnimatedVisibility content; the opaque
 * black fill hides everything beneath, and zIndex 100 draws it above lower-indexed siblings in the
 * same parent.
 */
val overlayLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .zIndex(100f),
        contentAlignment = Alignment.Center,
        content = { MiniPlayerLoadingIndicator() }
    )
}
/**
 * The RowScope receiver matches the content slot of Material 3 buttons, which lay their children
 * out in a row.
 */
val searchLabelLambda: @Composable RowScope.() -> Unit = { Text("Buscar", color = primaryColor) }
val cancelLabelLambda: @Composable RowScope.() -> Unit = { Text("Cancelar", color = lightGrayColor) }
val titleLambda: @Composable () -> Unit = {
    Text(
        "Buscar canales",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}
val placeholderLambda: @Composable () -> Unit = {
    Text(
        "Escribe para buscar...",
        color = lightGrayColor,
        style = MaterialTheme.typography.bodyMedium
    )
}
/**
 * A null contentDescription marks the icon as decorative, so accessibility services skip it.
 */
val searchIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Search, contentDescription = null, tint = primaryColor) }
val clearFieldIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Clear, contentDescription = "Limpiar", tint = lightGrayColor) }

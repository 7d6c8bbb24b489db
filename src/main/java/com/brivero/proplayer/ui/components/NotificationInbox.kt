package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.ui.theme.blueColor

/**
 * This is icon-only content, so contentDescription is its only accessible label. Without a
 * RowScope receiver it fits plain slots such as an IconButton's content.
 */
val marcarTodoIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.DoneAll,
        contentDescription = "Marcar todo como leído",
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
}

/**
 * The tint is fixed white rather than taken from the theme, the same as the mark-all icon.
 */
val cerrarIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Cerrar",
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
}

/**
 * A 10 sp bold label in blueColor that carries its own 8×4 dp padding.
 */
val actualizacionTitleLambda: @Composable () -> Unit = {
    Text(
        "ACTUALIZACIÓN", 
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), 
        color = blueColor, 
        fontSize = 10.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * The "Descargar" text names the action, so the 16 dp icon needs no description.
 */
val descargarLambda: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Download, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Descargar", fontSize = 12.sp)
}

/**
 * White at 70% alpha makes this secondary action dimmer than "Descargar", which keeps its default
 * color.
 */
val masTardeLambda: @Composable RowScope.() -> Unit = {
    Text("Más tarde", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
}

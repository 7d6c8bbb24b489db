package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The icon is unlabeled because the "Reproducir" text announces the action. The 24 dp icon sits 4
 * dp from 15 sp bold text.
 */
val reproducirLambda: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.PlayArrow,
        contentDescription = null,
        modifier = Modifier.size(24.dp)
    )
    Spacer(Modifier.width(4.dp))
    Text("Reproducir", fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

/**
 * Uses the same spacing and text style as reproducirLambda, but the info icon is 22 dp, 2 dp
 * smaller than the play icon.
 */
val masInfoLambda: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Info,
        contentDescription = null,
        modifier = Modifier.size(22.dp)
    )
    Spacer(Modifier.width(4.dp))
    Text("Más info", fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

/*
 * Renders the available update's version name as a small bold label in the theme's primary color,
 * prefixed with "v", and draws it whenever the instance is invoked.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * Etiqueta pequeña con la versión de la actualización disponible.
 */
class AppUpdateVersionText(
    private val update: AppUpdate
) {
    /**
     * Calling the instance like a function emits the Text, so it must run inside composition; a
     * versionName of 2.3 appears as "v2.3".
     */
    @Composable
    operator fun invoke() {
        Text(
            text = "v${update.versionName}",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            fontSize = 10.sp,
            color = primaryColor,
            fontWeight = FontWeight.Bold
        )
    }
}

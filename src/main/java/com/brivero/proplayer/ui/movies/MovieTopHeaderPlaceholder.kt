/*
 * Decorates a search field by showing a hint while the input is empty and then drawing the
 * editable field itself.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun MovieTopHeaderPlaceholder(
    value: String,
    compact: Boolean,
    innerTextField: @Composable () -> Unit
) {
    if (value.isEmpty()) {
        // The hint disappears once a single character is typed, and compact mode shrinks it from
        // 14sp to 12sp.
        Text("Buscar películas...", color = Color.White.copy(alpha = 0.5f), fontSize = if (compact) 12.sp else 14.sp)
    }
    // Invoked whether or not the hint shows, so the editable field is always drawn.
    innerTextField()
}

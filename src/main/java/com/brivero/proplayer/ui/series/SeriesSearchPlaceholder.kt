/*
 * Decorates a search text field by showing a dimmed hint while the query is empty, then drawing
 * the field's own input.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class SeriesSearchPlaceholder(
    private val query: String,
) {

    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit,
    ) {
        if (query.isEmpty()) {
            Text(
                text = "Títulos, personas, géneros",
                color = Color.White.copy(alpha = 0.4f),
                fontSize = 14.sp
            )
        }
        // This is called whether or not the query is empty, so the input is always drawn.
        innerTextField()
    }
}

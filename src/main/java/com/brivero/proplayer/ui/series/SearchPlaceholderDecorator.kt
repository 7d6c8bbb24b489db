/*
 * Decoration box for a text field. It shows a faded placeholder only while the query is empty, at
 * 12 sp when compact and 14 sp otherwise.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

private class SearchPlaceholderDecorator(
    private val query: String,
    private val isCompact: Boolean
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        if (query.isEmpty()) {
            Text(
                text = "Buscar series...",
                color = Color.White.copy(alpha = 0.5f),
                fontSize = if (isCompact) 12.sp else 14.sp
            )
        }
        // The field is emitted whether or not the placeholder shows, so it stays editable.
        innerTextField()
    }
}

/*
 * Decoration box for the search field. It shows a faded hint next to the text field while the
 * query is empty.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

private class SearchPlaceholderDecoration(
    private val query: String
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        if (query.isEmpty()) {
            Text("Títulos, personas, géneros", color = Color.White.copy(0.4f), fontSize = 14.sp)
        }
        // The inner field is drawn whether or not the hint shows, so the field stays editable.
        innerTextField()
    }
}

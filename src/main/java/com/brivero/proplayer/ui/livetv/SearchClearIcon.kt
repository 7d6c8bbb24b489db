/*
 * Shows a clear button for a search field only while the query has text; tapping it empties the
 * query, which also hides the button on the next recomposition.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun SearchClearIcon(searchQuery: MutableState<String>) {
    if (searchQuery.value.isNotEmpty()) {
        IconButton(
            onClick = { searchQuery.value = "" },
            content = {
                androidx.compose.material3.Icon(
                    androidx.compose.material.icons.Icons.Default.Clear,
                    contentDescription = null)
            }
        )
    }
}

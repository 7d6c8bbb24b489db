/*
 * Renders one lazy-list category card by index, selected when it equals the chosen category and
 * focused only in mode 1 on the highlighted index.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class CategoryItemLambda(
    private val categories: List<NewSettingsCategory>,
    private val selectedCategory: NewSettingsCategory,
    private val mode: Int,
    private val selectedIndex: Int,
    private val onSelect: (NewSettingsCategory, Int) -> Unit
) {
    @Composable
    operator fun invoke(
        LazyItemScope: LazyItemScope,
        index: Int
    ) {
        val category = categories[index]
        // The click lambda is remembered by callback, category and index, so recompositions reuse
        // it while those stay equal.
        CategoryCardContent(
            category = category,
            isSelected = selectedCategory == category,
            isFocused = mode == 1 && selectedIndex == index,
            onClick = remember(onSelect, category, index) {
                { onSelect(category, index) }
            }
        )
    }
}

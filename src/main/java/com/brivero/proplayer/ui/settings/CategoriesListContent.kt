/*
 * Adds one lazy-list card for each NewSettingsCategory entry. Each card is marked selected when it
 * equals selectedCategory and focused when its position equals focusedIndex. A click reports both
 * the category and its index.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

fun LazyListScope.categoriesListContent(
    selectedCategory: NewSettingsCategory,
    categoryCount: Int,
    focusedIndex: Int,
    onCategorySelected: (NewSettingsCategory, Int) -> Unit
) {
    // Keying by ordinal keeps each card's identity stable while selection and focus change.
    itemsIndexed(NewSettingsCategory.entries, key = { _, category -> category.ordinal }) { index, category ->
        val isSelected = category == selectedCategory
        CategoryCardContent(
            category = category,
            isSelected = isSelected,
            isFocused = index == focusedIndex,
            onClick = { onCategorySelected(category, index) }
        )
    }
}

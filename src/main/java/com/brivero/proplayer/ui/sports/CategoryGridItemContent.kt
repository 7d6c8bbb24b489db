/*
 * Draws one cell of a lazy grid of sport categories: the index picks a category from the list,
 * shown as a card whose click hands that category to the selection callback.
 */
package com.brivero.proplayer.ui.sports

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.brivero.proplayer.data.scraper.models.SportCategory
import com.brivero.proplayer.data.scraper.models.SportType

private class CategoryGridItemContent(private val categories: List<SportCategory>, private val onSelect: Function1<SportCategory, Unit>) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val category = categories[index]

        SportCategoryCard(
            category = category,
            onClick = {
                if (category.count > 0 || category.type == SportType.ALL) {
                    // Only categories with a positive count, or of type ALL, are selectable;
                    // clicking an empty non-ALL card does nothing.
                    onSelect(category)
                }
            }
        )
    }
}

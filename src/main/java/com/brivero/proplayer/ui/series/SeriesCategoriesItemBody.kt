/*
 * Builds one category row of a lazy list from an index, gathering the category's count, selection
 * and enabled state and handing them to SeriesCategoryItem.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brivero.proplayer.data.model.Category

internal class SeriesCategoriesItemBody(
    val items: List<Category>,
    val map: Map<String, Int>,
    val selectedIndex: Int,
    val isCompact: Boolean,
    val isFocusable: Boolean,
    val isCategoryEnabled: (String) -> Boolean,
    val onSelect: (Int) -> Unit,
    val onFocus: (Int) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val category = items[index]
        // A category id that is absent from the map shows a count of 0.
        val count = map[category.categoryId] ?: 0
        val selected = index == selectedIndex
        val enabled = isCategoryEnabled(category.categoryId)
        // The lambdas capture the index, so onSelect and onFocus report the row's position rather
        // than the category.
        SeriesCategoryItem(
            category,
            count,
            selected,
            isCompact,
            isFocusable,
            enabled,
            { onSelect(index) },
            { onFocus(index) }
        )
    }
}

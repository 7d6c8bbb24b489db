/*
 * Renders one category row of a lazy list from its index: it looks up the category, derives its
 * count, selection and lock state, and passes click and focus callbacks into
 * showMovieCategoryItem. The CategoryItemClickAction and CategoryItemFocusAction objects are
 * remembered with the handler and index as keys, so the same instances are reused across
 * recompositions until either key changes.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.brivero.proplayer.data.model.Category

internal class CategoryItemsContent(
    private val categories: List<Category>,
    private val counts: Map<String, Int>,
    private val selectedIndex: Int,
    private val focusEnabled: Boolean,
    private val isLoading: Boolean,
    private val isLocked: (String) -> Boolean,
    private val onClick: (Int) -> Unit,
    private val onFocus: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // categories[index] throws IndexOutOfBoundsException for an index outside the list, so the
        // item count given to the list must equal categories.size.
        val category = categories[index]
        // Selection compares list position, but the lock and counts use categoryId; a category
        // missing from counts shows 0.
        showMovieCategoryItem(
            category = category,
            movieCount = counts[category.categoryId] ?: 0,
            isSelected = index == selectedIndex,
            focusEnabled = focusEnabled,
            isLoading = isLoading,
            isLocked = isLocked(category.categoryId),
            onClick = remember(onClick, index) { CategoryItemClickAction(onClick, index) },
            onFocus = remember(onFocus, index) { CategoryItemFocusAction(onFocus, index) },
        )
    }
}

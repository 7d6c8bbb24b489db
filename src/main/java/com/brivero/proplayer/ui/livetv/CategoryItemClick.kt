/*
 * Binds a category and its position to a selection callback, giving a no-argument handler that
 * forwards both.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.Category

internal class CategoryItemClick(
    private val onSelect: (Category, Int) -> Unit,
    private val category: Category,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onSelect(category, index)
    }
}

/*
 * Zero-argument click callback that passes the row's category id and then its name to
 * onCategoryClick.
 */
package com.brivero.proplayer.ui.series

internal class CategoryClickAction(
    private val onCategoryClick: (String, String) -> Unit,
    private val row: SeriesCategoryContentRow
) : () -> Unit{
    override fun invoke() {
        onCategoryClick(
            row.category.categoryId,
            row.category.categoryName
        )
    }
}

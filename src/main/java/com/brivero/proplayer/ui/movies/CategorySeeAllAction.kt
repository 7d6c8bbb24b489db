/*
 * Turns one category row into a no-argument click callback that sends that row's category id and
 * name to onCategoryClick.
 */
package com.brivero.proplayer.ui.movies

internal class CategorySeeAllAction(
    private val onCategoryClick: (String, String) -> Unit,
    private val row: CategoryContentRow
) : () -> Unit {
    override fun invoke() {
        onCategoryClick(row.category.categoryId, row.category.categoryName)
    }
}

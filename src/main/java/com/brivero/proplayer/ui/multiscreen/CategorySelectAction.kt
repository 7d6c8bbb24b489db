/*
 * Invoking it asks the view model to select the stored category by its id.
 */
package com.brivero.proplayer.ui.multiscreen

import com.brivero.proplayer.data.model.Category

internal class CategorySelectAction(
    val viewModel: MultiScreenViewModel,
    val category: Category
) : () -> Unit {
    override fun invoke() = viewModel.selectCategory(category.categoryId)
}

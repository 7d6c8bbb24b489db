/*
 * Draws one category pill from the list at the given index, marked selected when its id equals the
 * state's selected category id.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.Category

@Composable
fun LazyItemScope.CategoryItemContent(
    index: Int,
    categories: List<Category>,
    state: MultiScreenState,
    viewModel: MultiScreenViewModel,
    firstCategoryFocus: FocusRequester,
    channelSearchFocus: FocusRequester
) {
    // The index must lie within categories, or the lookup throws.
    val category = categories[index]
    renderCategoryPill(
        name = category.categoryName,
        isSelected = state.selectedCategoryId == category.categoryId,
        onClick = CategorySelectAction(viewModel, category),
        onFocusUp = RequestFocusAltAction(firstCategoryFocus),
        onFocusDown = {
            try {
                // Any exception from the focus request is dropped, so moving down then does
                // nothing.
                channelSearchFocus.requestFocus()
            } catch (e: Exception) { }
        }
    )
}

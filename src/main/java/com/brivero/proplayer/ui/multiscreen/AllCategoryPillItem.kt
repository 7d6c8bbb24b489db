/*
 * Draws the pill that clears the category filter; it reads as selected only while no category id
 * is set.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun LazyItemScope.AllCategoryPillItem(
    state: MultiScreenState,
    viewModel: MultiScreenViewModel,
    channelSearchFocus: FocusRequester,
    allPillFocus: FocusRequester,
    firstCategoryFocus: FocusRequester
) {
    renderCategoryPill(
        name = "Todas",
        isSelected = state.selectedCategoryId == null,
        onClick = { viewModel.selectCategory(null) },
        focusRequester = channelSearchFocus,
        onFocusUp = RequestFocusAction(allPillFocus),
        onFocusDown = RequestFocusAction(firstCategoryFocus)
    )
}

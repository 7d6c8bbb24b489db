/*
 * Implemented as a two-argument function so it can be passed as a category callback; each call
 * writes the chosen index and category into shared Compose state.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class CategorySelectionHandler(
    private val selectedIndexState: MutableIntState,
    private val selectedCategoryState: MutableState<NewSettingsCategory>,
    private val pageIndexState: MutableIntState,
    private val logoutRequestedState: MutableState<Boolean>
) : (NewSettingsCategory, Int) -> Unit {
    override fun invoke(category: NewSettingsCategory, index: Int) {
        selectedIndexState.intValue = index
        selectedCategoryState.value = category
        // Each newly chosen category opens on its first page.
        pageIndexState.intValue = 0
        // Other categories leave the logout flag as it was.
        if (category == NewSettingsCategory.LOGOUT) {
            logoutRequestedState.value = true
        }
    }
}

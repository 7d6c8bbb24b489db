/*
 * Records a picked category in Compose state, passes its type to the view model, then switches the
 * shared screen state to the events view.
 */
package com.brivero.proplayer.ui.sports

import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.scraper.models.SportCategory

class CategorySelectHandler(
    val viewModel: SportsGuideViewModelV2,
    val selectedCategoryState: MutableState<SportCategory?>,
    val screenState: MutableState<SportsScreen>
) : (SportCategory) -> Unit {
    override fun invoke(category: SportCategory) {
        selectedCategoryState.value = category
        viewModel.selectCategory(category.type)
        screenState.value = SportsScreen.EVENTS
    }
}

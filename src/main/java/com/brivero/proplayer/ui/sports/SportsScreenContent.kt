/*
 * Chooses the sports screen body from the current screen value: the events list for the selected
 * category, or the category grid. Shared MutableState holders link the two views. The grid's click
 * handler receives the view model plus the category and screen states. The events list's back
 * action switches the screen state to CATEGORIES.
 */
package com.brivero.proplayer.ui.sports

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.scraper.models.SportCategory

internal class SportsScreenContent(private val selectedCategoryState: MutableState<SportCategory?>, private val screenState: MutableState<SportsScreen>, private val uiState: SportsGuideUiState, private val viewModel: SportsGuideViewModelV2, private val onBack: Function0<Unit>, private val onLeagueClick: Function1<String, Unit>) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, screen: SportsScreen) {
        // EVENTS shows the events list; every other screen value draws the category grid.
        when (screen) {
            SportsScreen.EVENTS -> {
                // On EVENTS with no selected category, nothing is drawn for this screen.
                selectedCategoryState.value?.let { category ->
                    EventsListScreen(
                        state = uiState,
                        category = category,
                        onBack = { screenState.value = SportsScreen.CATEGORIES },
                        onItemClick = onLeagueClick,
                        v = viewModel
                    )
                }
            }

            else -> CategoryGridScreen(
                state = uiState,
                onCategoryClick = CategorySelectHandler(viewModel, selectedCategoryState, screenState),
                onNavigateBack = onBack
            )
        }
    }
}

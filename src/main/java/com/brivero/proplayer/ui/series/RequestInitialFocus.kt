/*
 * After a 100 ms wait, moves focus to the target that activePanel names, retrying when a request
 * throws. CATEGORIES focuses the category list only if categories exist. CONTENT focuses the
 * series list, or the categories when the filtered list is empty. SEARCH focuses the search field
 * while searching, or the grid otherwise.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.components.ActivePanel

import kotlinx.coroutines.delay

internal suspend fun requestInitialFocus(
    categories: List<Category>,
    categoriesFocusRequester: FocusRequester,
    seriesFocusRequester: FocusRequester,
    searchFocusRequester: FocusRequester,
    gridFocusRequester: FocusRequester,
    activePanel: MutableState<ActivePanel>,
    filteredSeries: MutableState<List<Series>>,
    isSearching: MutableState<Boolean>
) {
    delay(100)

    // Focus may fail while the layout is not attached yet; retry a few times.
    repeat(3) { attempt ->
        try {
            when (activePanel.value) {
                ActivePanel.CATEGORIES -> {
                    if (categories.isNotEmpty()) categoriesFocusRequester.requestFocus()
                }
                ActivePanel.CONTENT -> {
                    if (filteredSeries.value.isNotEmpty()) seriesFocusRequester.requestFocus()
                    else categoriesFocusRequester.requestFocus()
                }
                ActivePanel.SEARCH -> {
                    if (isSearching.value) searchFocusRequester.requestFocus()
                    else gridFocusRequester.requestFocus()
                }
            }
            return
        } catch (e: Exception) {
            // Each failed attempt except the last waits 50 ms, so there are at most three
            // attempts. After the third failure the exception is swallowed and focus is left
            // unchanged.
            if (attempt < 2) delay(50)
        }
    }
}

/*
 * Moves category focus to the selected category's position once, then sets categoryHasBeenFocused
 * so later calls leave focus alone.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Focuses the selected category exactly once when data becomes available.
 */
internal fun focusSelectedCategory(
    state: State<LiveTvState>,
    categoryHasBeenFocused: MutableState<Boolean>,
    categoryFocusIndex: MutableIntState,
) {
    val selected = state.value.selectedCategory
    if (state.value.categories.isEmpty() || selected == null) return
    if (categoryHasBeenFocused.value) return

    val index = state.value.categories.indexOfFirst { it.categoryId == selected.categoryId }
    // If the selected category is not in the list, the flag stays unset, so a later call can
    // retry.
    if (index >= 0) {
        categoryFocusIndex.intValue = index
        categoryHasBeenFocused.value = true
    }
}

/*
 * Draws a see-all card for a category row. Tapping the card sends the row's category id and name
 * to the given callback.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.brivero.proplayer.ui.components.SeeAllCard

internal class CategorySeeAllItem(
    private val onCategoryClick: (String, String) -> Unit,
    private val row: CategoryContentRow
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Keyed on both inputs, so the card gets the same action instance across recompositions
        // until the callback or the row changes.
        val onClick = remember(onCategoryClick, row) { CategorySeeAllAction(onCategoryClick, row) }
        SeeAllCard(onClick = onClick)
    }
}

/*
 * Composable lazy-list item that draws a SeeAllCard for one category row. Tapping the card runs a
 * CategoryClickAction, which passes that row's category id and name to onCategoryClick.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brivero.proplayer.ui.components.SeeAllCard

internal class SeeAllItem(
    private val onCategoryClick: (String, String) -> Unit,
    private val row: SeriesCategoryContentRow
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        SeeAllCard(
            onClick = CategoryClickAction(
                onCategoryClick = onCategoryClick,
                row = row
            )
        )
    }
}

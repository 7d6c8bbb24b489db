/*
 * Fills a lazy list with one row per live-TV category from the given state, keyed through
 * ItemKeyFunction(4). A row is marked selected when its categoryId matches the state's selected
 * category, and a click reports that row's index together with its category.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.ui.components.ItemKeyFunction

class LiveTvCategoryItems(
    private val state: LiveTvState,
    private val isTablet: Boolean,
    private val mobileCategoryColumns: Int,
    private val mobileChannelColumns: Int,
    private val onCategoryClick: (Int, Category) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        val categories = state.categories
        // Every row receives the size of the state's current channel list, read from the state on
        // each pass through the list.
        listScope.itemsIndexed(categories, key = ItemKeyFunction(4) as (Int, Category) -> Any) { index, category ->
            LiveTvCategoryItem(
                index = index,
                category = category,
                isSelected = state.selectedCategory?.categoryId == category.categoryId,
                isTablet = isTablet,
                onClick = onCategoryClick,
                mobileCategoryColumns = mobileCategoryColumns,
                mobileChannelCount = state.channels.size,
                mobileChannelColumns = mobileChannelColumns
            )
        }
    }
}

/**
 * One category row of the list above: the compact row, showing the channel count of the
 * selected category. The column counts only size the mobile grids.
 */
@Composable
internal fun LiveTvCategoryItem(
    index: Int,
    category: Category,
    isSelected: Boolean,
    isTablet: Boolean,
    onClick: (Int, Category) -> Unit,
    mobileCategoryColumns: Int,
    mobileChannelCount: Int,
    mobileChannelColumns: Int
) {
    // Only the selected row gets the channel count and every other row gets 0. For example, with
    // 42 channels loaded the selected row receives 42 and the rest receive 0.
    CategoryItemCompact(
        category = category,
        isSelected = isSelected,
        index = if (isSelected) mobileChannelCount else 0,
        onClick = { onClick(index, category) }
    )
}

package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.ui.components.IndexedItemContent

class LiveTvCategoryItems(
    private val state: LiveTvState,
    private val isTablet: Boolean,
    private val mobileCategoryColumns: Int,
    private val mobileChannelColumns: Int,
    private val onCategoryClick: (Int, Category) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * The state is fixed at construction, so fresh categories or a new selection need a new
     * instance.
     */
    override fun invoke(listScope: LazyListScope) {
        val categories = state.categories
        // Selection is compared by categoryId. Every item receives the current channel count for
        // the mobile layout.
        listScope.itemsIndexed(categories, key = IndexedItemContent(4)) { index, category ->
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

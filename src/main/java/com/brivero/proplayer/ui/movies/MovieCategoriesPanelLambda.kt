package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.LazyListScope

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.ui.components.ItemKeyFunction
import com.brivero.proplayer.ui.series.SeriesCategoriesIndexedContent
import com.brivero.proplayer.ui.series.SeriesCategoriesItemBody
import com.brivero.proplayer.ui.series.SeriesCategoriesItemKeyLookup

/** Fills the category LazyColumn of the movies (kind 0) or series screen. */
class MovieCategoriesPanelLambda(
    val categories: List<Category>,
    val itemsByCategory: Map<String, Int>,
    val selectedIndex: Int,
    val showHeader: Boolean,
    val showFooter: Boolean,
    val isLocked: (String) -> Boolean,
    val onClick: (Int) -> Unit,
    val onFocus: (Int) -> Unit,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 0 uses the movie item helpers, and every other kind uses the series helpers. Both emit
     * exactly one item per category, so an empty list emits no items.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val listScope = p1 as LazyListScope
                // The key and content type are derived from categories at each index. Stable keys
                // let LazyColumn keep each item's state and focus when items move. The item
                // content gets the selection, focus and loading flags, the lock check and both
                // callbacks.
                val itemContent = CategoryItemsContent(
                    categories,
                    itemsByCategory,
                    selectedIndex,
                    showHeader,
                    showFooter,
                    isLocked,
                    onClick,
                    onFocus
                )
                listScope.items(
                    count = categories.size,
                    key = CategoryItemsContentAdapter(ItemKeyFunction(7), categories),
                    contentType = CategoryItemsContentTypeLambda(categories),
                    itemContent = { index -> itemContent(this, index) }
                )
            }
            else -> {
                val listScope = p1 as LazyListScope
                // This mirrors the movies branch with the series helpers. It receives the same
                // arguments, so both panels react the same way to selection and focus.
                val itemContent = SeriesCategoriesItemBody(
                    categories,
                    itemsByCategory,
                    selectedIndex,
                    showHeader,
                    showFooter,
                    isLocked,
                    onClick,
                    onFocus
                )
                listScope.items(
                    count = categories.size,
                    key = SeriesCategoriesIndexedContent(ItemKeyFunction(15), categories) as (Int) -> Any,
                    contentType = SeriesCategoriesItemKeyLookup(categories),
                    itemContent = { index -> itemContent(this, index) }
                )
            }
        }
    }
}

package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.ui.components.IndexedItemContent
import com.brivero.proplayer.ui.series.`SeriesRailsScreenKt$SeriesCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$1`
import com.brivero.proplayer.ui.series.`SeriesRailsScreenKt$SeriesCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$2`
import com.brivero.proplayer.ui.series.`SeriesRailsScreenKt$SeriesCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$3`

/** Fills the category LazyColumn of the movies (kind 0) or series screen. */
class MovieCategoriesPanelLambda(
    val categories: List<Category>,
    val itemsByCategory: Map<*, *>,
    val selectedIndex: Int,
    val showHeader: Boolean,
    val showFooter: Boolean,
    val onSelect: (Int) -> Unit,
    val onLongPress: (Int) -> Unit,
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
                // content gets the selection, header and footer flags and all three callbacks.
                listScope.items(
                    count = categories.size,
                    key = `MoviesRailsScreenKt$MovieCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$1`(
                        IndexedItemContent(7),
                        categories
                    ),
                    contentType = `MoviesRailsScreenKt$MovieCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$2`(
                        categories
                    ),
                    itemContent = composableLambdaInstance(
                        -1091073711,
                        true,
                        `MoviesRailsScreenKt$MovieCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$3`(
                            categories,
                            itemsByCategory,
                            selectedIndex,
                            showHeader,
                            showFooter,
                            onSelect,
                            onLongPress,
                            onFocus
                        )
                    )
                )
            }
            else -> {
                val listScope = p1 as LazyListScope
                // This mirrors the movies branch with the series helpers. It receives the same
                // arguments, so both panels react the same way to selection, long press and focus.
                listScope.items(
                    count = categories.size,
                    key = `SeriesRailsScreenKt$SeriesCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$1`(
                        IndexedItemContent(15),
                        categories
                    ),
                    contentType = `SeriesRailsScreenKt$SeriesCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$2`(
                        categories
                    ),
                    itemContent = composableLambdaInstance(
                        -1091073711,
                        true,
                        `SeriesRailsScreenKt$SeriesCategoriesPanel$lambda$32$lambda$31$lambda$30$$inlined$itemsIndexed$default$3`(
                            categories,
                            itemsByCategory,
                            selectedIndex,
                            showHeader,
                            showFooter,
                            onSelect,
                            onLongPress,
                            onFocus
                        )
                    )
                )
            }
        }
    }
}

/*
 * Keeps the selected category visible in the rail list, scrolling only when it sits at or beyond
 * either visible edge.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.lazy.LazyListState
import com.brivero.proplayer.data.model.Category
import kotlin.ranges.coerceIn

suspend fun scrollRailIntoView(
    categories: List<Category>,
    selectedRailCategoryIndex: Int,
    railListState: LazyListState
) {
    if (categories.isEmpty()) return
    val target = selectedRailCategoryIndex.coerceIn(0, (categories.size - 1).coerceAtLeast(0))
    val info = railListState.layoutInfo
    val visibleItems = info.visibleItemsInfo
    // With no laid-out items there is nothing to compare against, so the rail scrolls straight to
    // the target.
    if (visibleItems.isEmpty()) {
        railListState.animateScrollToItem(target)
        return
    }
    val firstVisible = visibleItems.first().index
    val lastVisible = visibleItems.last().index
    when {
        target <= firstVisible -> railListState.animateScrollToItem(target)
        target >= lastVisible -> {
            // With 5 visible items and target 10 this scrolls to item 7, which places the target
            // fourth from the top.
            val targetScrollIndex = (target - visibleItems.size + 2).coerceAtLeast(0)
            railListState.animateScrollToItem(targetScrollIndex)
        }
    }
}

package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.LazyListState
import com.brivero.proplayer.data.model.Category

// Navega suavemente a un índice específico de la lista de categorías.
// Solo mueve la lista si el item destino cae fuera del rango visible.
internal suspend fun scrollRailIntoView(
    categories: List<Category>,
    index: Int,
    listState: LazyListState
) {
    if (categories.isEmpty()) return
    // The list is not empty at this point, so lastIndex is at least 0.
    val targetIndex = index.coerceIn(0, categories.lastIndex.coerceAtLeast(0))
    val layoutInfo = listState.layoutInfo
    val visibleItems = layoutInfo.visibleItemsInfo
    // With no layout yet, there is nothing to compare, so scroll directly.
    if (visibleItems.isEmpty()) {
        listState.animateScrollToItem(targetIndex)
        return
    }

    val firstVisibleIndex = visibleItems.first().index
    val lastVisibleIndex = visibleItems.last().index

    // Items on the first or last visible slot still scroll, since they may be partly cut off.
    if (targetIndex in (firstVisibleIndex + 1) until lastVisibleIndex) return

    if (targetIndex <= firstVisibleIndex) {
        listState.animateScrollToItem(targetIndex)
    } else if (targetIndex >= lastVisibleIndex) {
        // For target 20 with 6 visible items this scrolls to 16, leaving the target second to
        // last.
        val page = (targetIndex - visibleItems.size + 2).coerceAtLeast(0)
        listState.animateScrollToItem(page)
    }
}

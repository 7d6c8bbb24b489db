/*
 * Adds one grid cell per element of items to a LazyGridScope, using the movie cell composable when
 * kind is 0 and the series cell composable otherwise. The builder is itself a function of
 * LazyGridScope, so it can be passed wherever grid content is expected. Every constructor value is
 * forwarded unchanged to each cell, so all cells share one highlight flag, span count, selection
 * set and set of callbacks.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed

/**
 * Adds the grid items of a LazyVerticalGrid: movie cells for kind 0, series cells otherwise.
 */
class GridItemsBuilder(
    private val items: List<Any?>,
    private val highlighted: Boolean,
    private val spanCount: Int,
    private val selectedIds: Set<Any?>,
    private val onItemClick: (Any?) -> Unit,
    private val onFavoriteToggle: (Any?) -> Unit,
    private val onMoreClick: (Any?) -> Unit,
    private val kind: Int,
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        // Any kind other than 0, including negative values, falls through to series cells.
        when (kind) {
            // Keys are list positions, so equal items still get distinct keys, but inserting at
            // position 0 shifts every later key by one.
            0 -> scope.itemsIndexed(
                items,
                key = { index, _ -> index },
            ) { index, item ->
                MovieGridCell(
                    item = item,
                    index = index,
                    highlighted = highlighted,
                    spanCount = spanCount,
                    selectedIds = selectedIds,
                    onItemClick = onItemClick,
                    onFavoriteToggle = onFavoriteToggle,
                    onMoreClick = onMoreClick,
                )
            }
            else -> scope.itemsIndexed(
                items,
                key = { index, _ -> index },
            ) { index, item ->
                SeriesGridCell(
                    item = item,
                    index = index,
                    highlighted = highlighted,
                    spanCount = spanCount,
                    selectedIds = selectedIds,
                    onItemClick = onItemClick,
                    onFavoriteToggle = onFavoriteToggle,
                    onMoreClick = onMoreClick,
                )
            }
        }
    }
}

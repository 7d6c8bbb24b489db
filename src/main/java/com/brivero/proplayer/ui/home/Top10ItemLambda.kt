/*
 * Renders one ranked card of a top-10 lazy row from a list index, with a click handler bound to
 * that card's item.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.brivero.proplayer.data.api.TmdbItem

/**
 * Lambda for top10 card used in lazy row.
 */
internal class Top10ItemLambda(
    private val items: List<TmdbItem>,
    private val onItemClick: (TmdbItem) -> Unit
) {
    @Composable operator fun invoke(scope: LazyItemScope, idx: Int) {
        // The index must lie within items, or this lookup throws.
        val item = items[idx]
        // Ranks start at 1: index 0 gives rank 1, and index 9 gives rank 10.
        val rank = idx + 1
        // Keyed on the handler and the item, so recomposition reuses the same lambda until either
        // one changes.
        val onClick = remember(onItemClick, item) { { onItemClick(item) } }
        top10Card(rank, item, onClick)
    }
}

package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope

private class NextvItemsBuilder(
    private val kind: Int,
    private val items: List<Any?>,
    private val content: (Any?) -> Unit
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        val size = items.size
        // kind picks the row renderer: 0 continue watching, 1 favourite channels, 2 top 10, any
        // other value the generic row; only the last two set content types.
        when (kind) {
            0 -> scope.items(size, itemContent = NextvContinueWatchingRowContent(items, content))
            1 -> scope.items(size, itemContent = NextvFavoriteChannelsRowContent(items, content))
            2 -> scope.items(size, null, NextvTop10RowContentType(items), NextvTop10RowItemContent(items, content))
            else -> scope.items(size, null, NextvContentRowContentType(items), NextvContentRowItemContent(items, content))
        }
    }
}

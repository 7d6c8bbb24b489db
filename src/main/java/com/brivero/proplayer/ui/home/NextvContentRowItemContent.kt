/*
 * Adds a poster card per TMDB item to a lazy list; each zero-based index becomes a 1-based rank,
 * and a click passes that item to onSelectTmdb.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

fun LazyListScope.NextvContentRow(
    items: List<com.brivero.proplayer.data.api.TmdbItem>,
    onSelectTmdb: (com.brivero.proplayer.data.api.TmdbItem) -> Unit
) {
    itemsIndexed(
        items = items,
        itemContent = { i, item ->
            posterCard(i + 1, item, onClick = { onSelectTmdb(item) })
        }
    )
}

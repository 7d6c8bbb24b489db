/*
 * Builds one home screen row for a lazy list, choosing the row renderer from kind and passing the
 * same item list and content callback to each.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.LiveStream

internal class NextvItemsBuilder(
    private val kind: Int,
    private val items: List<Any?>,
    private val content: (Any?) -> Unit
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        val size = items.size
        // kind picks the row renderer: 0 continue watching, 1 favourite channels, 2 top 10, any
        // other value the generic row.
        when (kind) {
            // These casts are unchecked, so they succeed for any List. If the element types do not
            // match kind, the failure shows up only later, when an element is read as the wrong
            // type.
            0 -> scope.NextvContinueWatchingRow(items as List<WatchHistoryItem>, content)
            1 -> scope.NextvFavoriteChannelsRow(items as List<LiveStream>, content)
            2 -> scope.NextvTop10Row(items as List<TmdbItem>, content)
            else -> scope.NextvContentRow(items as List<TmdbItem>, content)
        }
    }
}

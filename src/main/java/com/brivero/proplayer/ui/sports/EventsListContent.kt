/*
 * Adds one lazy-list row per match item, each rendered by EventsListItemContent with the shared
 * seed and click callback.
 */
package com.brivero.proplayer.ui.sports

import androidx.compose.foundation.lazy.LazyListScope

// -----------------------------------------------------------
// Events list
// -----------------------------------------------------------
class EventsListContent(
    val events: List<MatchListItem>,
    val seed: Long,
    val onItemClick: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Keys use originalIndex instead of position, so a row keeps its identity when filtering
        // shifts it.
        scope.items(
            count = events.size,
            key = { index -> "match_${events[index].originalIndex}" },
            itemContent = { index -> EventsListItemContent(events, seed, onItemClick)(this, index) }
        )
    }
}

/*
 * Draws one row of a flat events list chosen by index: a header shows its league name, and a match
 * shows a row that reports the match URL when clicked.
 */
package com.brivero.proplayer.ui.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class EventsListItemContent(private val items: List<MatchListItem>, private val color: Long, private val onMatchClick: Function1<String, Unit>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]

        when (item) {
            is MatchListItem.Header -> {
                FlashScoreLeagueHeader(item.league)
            }

            is MatchListItem.Match -> {
                // The stored Long is converted to ULong and passed to Color as its packed value; a
                // null match URL reaches the callback as an empty string.
                FlashScoreMatchRow(
                    match = item.match,
                    color = Color(color.toULong()),
                    onClick = { onMatchClick(item.match.matchUrl.orEmpty()) }
                )
            }
        }
    }
}

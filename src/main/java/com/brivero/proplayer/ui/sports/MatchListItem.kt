package com.brivero.proplayer.ui.sports

import com.brivero.proplayer.data.scraper.models.ScrapedMatch

/**
 * Sealed class for flat LazyColumn items
 */
sealed class MatchListItem {
    /**
     * Position of the item in the list as it was built, headers included, so it is unique.
     */
    abstract val originalIndex: Int

    /**
     * Headers and match rows share one flat list, so one LazyColumn index covers both.
     */
    data class Header(val league: String, val count: Int, override val originalIndex: Int) : MatchListItem()
    data class Match(val match: ScrapedMatch, val matchIndex: Int, override val originalIndex: Int) : MatchListItem()
}

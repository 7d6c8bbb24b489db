/*
 * Holds one scraped fixture; the display properties are recomputed from the stored fields on every
 * access.
 */
package com.brivero.proplayer.data.scraper.models

data class ScrapedMatch(
    val id: String,
    val homeTeam: String,
    val awayTeam: String,
    val league: String,
    val leagueCountry: String,
    val sport: SportType,
    val startTime: String,
    val sortTime: String = "00:00",
    val date: String,
    val channels: List<String>,
    val isLive: Boolean = false,
    val score: String? = null,
    val matchUrl: String? = null,
    val homeTeamLogo: String? = null,
    val awayTeamLogo: String? = null,
    val tvChannels: List<TvChannel> = emptyList()
) {
    /**
     * Takes at most the first three entries of channels and ignores tvChannels.
     */
    val displayChannels: String
        get() = channels.take(3).joinToString(", ")
    
    val displayTime: String
        get() = if (isLive) "🔴 LIVE" else startTime
    
    /**
     * True if either channel list is non-empty.
     */
    val hasChannels: Boolean
        get() = channels.isNotEmpty() || tvChannels.isNotEmpty()
}

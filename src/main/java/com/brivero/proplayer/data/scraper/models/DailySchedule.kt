package com.brivero.proplayer.data.scraper.models

data class DailySchedule(
    val date: String,
    val matches: List<ScrapedMatch>,
    val lastUpdated: Long = System.currentTimeMillis()
) {
    fun filterByRegion(includeLatamUsa: Boolean = true): List<ScrapedMatch> {
        // Passing false skips filtering and returns every match, not only the non-LATAM ones.
        if (!includeLatamUsa) return matches
        
        return matches.filter { match ->
            match.channels.any { channelName ->
                val channel = ScrapedChannel.fromName(channelName)
                // A match is kept if any one of its channels maps to LATAM_USA or SPAIN; channels
                // that are only EUROPE or UNKNOWN drop it.
                channel.region == ChannelRegion.LATAM_USA || channel.region == ChannelRegion.SPAIN
            }
        }
    }
    
    fun filterBySport(sport: SportType): List<ScrapedMatch> {
        if (sport == SportType.ALL) return matches
        return matches.filter { it.sport == sport }
    }
    
    fun getLiveMatches(): List<ScrapedMatch> {
        return matches.filter { it.isLive }
    }
    
    fun getUpcomingMatches(): List<ScrapedMatch> {
        return matches.filter { !it.isLive }.sortedBy { it.startTime }
    }
    
    fun getMatchesBySport(): Map<SportType, List<ScrapedMatch>> {
        return matches.groupBy { it.sport }
    }
}

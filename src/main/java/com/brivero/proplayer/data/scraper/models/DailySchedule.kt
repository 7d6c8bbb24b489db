/*
 * Holds one date's scraped matches and returns filtered, sorted or grouped views of them, leaving
 * the list itself unchanged.
 */
package com.brivero.proplayer.data.scraper.models

data class DailySchedule(
    val date: String,
    val matches: List<ScrapedMatch>,
    val lastUpdated: Long = System.currentTimeMillis()
) {
    /**
     * With false, all matches return; with true, a match stays only if some channel name maps
     * through ScrapedChannel.fromName to LATAM_USA or SPAIN, so a match without channels is
     * dropped.
     */
    fun filterByRegion(includeLatamUsa: Boolean = true): List<ScrapedMatch> {
        if (!includeLatamUsa) return matches
        
        return matches.filter { match ->
            match.channels.any { channelName ->
                val channel = ScrapedChannel.fromName(channelName)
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
        // Sorted by clock time, so "9:00" comes before "10:00" and "9:00 AM" before "10:00 PM".
        // A time that cannot be read goes last.
        return matches.filter { !it.isLive }.sortedBy { minutesOfDay(it.startTime) ?: Int.MAX_VALUE }
    }
    
    /**
     * Gives minutes since midnight, or null for other formats; with AM/PM the hour wraps at 12, so
     * "12:15 AM" is 15 and "7:05 pm" is 1145, while "21:00" is 1260.
     */
    private fun minutesOfDay(time: String): Int? {
        val m = Regex("""^(\d{1,2}):(\d{2})\s*([AaPp][Mm])?$""").find(time.trim()) ?: return null
        val ampm = m.groupValues[3]
        val hour = if (ampm.isEmpty()) m.groupValues[1].toInt()
            else m.groupValues[1].toInt() % 12 + if (ampm.startsWith("p", true)) 12 else 0
        return hour * 60 + m.groupValues[2].toInt()
    }
    
    fun getMatchesBySport(): Map<SportType, List<ScrapedMatch>> {
        return matches.groupBy { it.sport }
    }
}

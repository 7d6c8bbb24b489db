/*
 * Classifies a raw channel name into a region and a streaming flag by substring tests on its
 * lowercased, trimmed form. Rule order matters: the LATAM/USA list is checked first, so any name
 * containing a listed entry never reaches the Europe or Spain rules.
 */
package com.brivero.proplayer.data.scraper.models

data class ScrapedChannel(
    val name: String,
    val region: ChannelRegion = ChannelRegion.UNKNOWN,
    val isStreaming: Boolean = false
) {
    companion object {
        /**
         * Entries match as substrings, so short ones like "tnt" or "abc" also hit longer names
         * containing them.
         */
        private val LATAM_CHANNELS = setOf(
            "tudn", "vix", "azteca", "espn", "fox sports", "tnt sports", 
            "win sports", "tyc sports", "star+", "directv", "claro sports",
            "paramount+", "disney+", "espn deportes", "univision", "telemundo",
            "unimas", "galavision", "espn norte", "espn sur", "espn2", "espn3",
            "fox deportes", "beinsports", "rcn", "caracol", "televisa", "tv azteca",
            "once tv", "canal 5", "tdn", "afizzionados", "marca claro", "chivas tv",
            "fanatiz", "fubotv", "peacock", "nbc", "cbs", "abc", "usa network",
            "tbs", "tnt"
        )
        
        fun fromName(name: String): ScrapedChannel {
            val cleanName = name.lowercase().trim()
            
            val isLatam = LATAM_CHANNELS.any { channel -> cleanName.contains(channel) }
            
            val region = when {
                isLatam -> ChannelRegion.LATAM_USA
                cleanName.contains("sky sport") && !cleanName.contains("norte") -> ChannelRegion.EUROPE
                cleanName.contains("bt sport") -> ChannelRegion.EUROPE
                // Any "de" or "it" in the name counts, so "DAZN IT" becomes EUROPE, while "dazn"
                // alone stays UNKNOWN.
                cleanName.contains("dazn") && (cleanName.contains("de") || cleanName.contains("it")) -> ChannelRegion.EUROPE
                cleanName.contains("movistar") && !cleanName.contains("latam") -> ChannelRegion.SPAIN
                else -> ChannelRegion.UNKNOWN
            }
            
            // E.g. "Star+" is streaming; the returned name is trimmed but keeps its case.
            val isStreaming = cleanName.contains("+") || 
                              cleanName.contains("streaming") || 
                              cleanName.contains("app") ||
                              cleanName.contains("plus")
            
            return ScrapedChannel(
                name = name.trim(),
                region = region,
                isStreaming = isStreaming
            )
        }
    }
}

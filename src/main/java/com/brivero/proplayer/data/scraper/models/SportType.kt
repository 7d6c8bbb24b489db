/*
 * Lists sports, each with an emoji, a display label and a scraper identifier. fromLeague maps a
 * free-text league name to a sport by keyword matching, and leagues that match no keyword fall
 * back to SOCCER.
 */
package com.brivero.proplayer.data.scraper.models

enum class SportType(val emoji: String, val displayName: String, val scraperId: String) {
    SOCCER("⚽", "Fútbol", "soccer"),
    BASKETBALL("🏀", "Basketball", "basketball"),
    AMERICAN_FOOTBALL("🏈", "NFL", "american-football"),
    ICE_HOCKEY("🏒", "Hockey", "ice-hockey"),
    TENNIS("🎾", "Tennis", "tennis"),
    BASEBALL("⚾", "Baseball", "baseball"),
    UFC_MMA("🥊", "UFC/MMA", "mma"),
    BOXING("🥊", "Boxing", "boxing"),
    RUGBY("🏉", "Rugby", "rugby"),
    MOTORSPORT("🏎️", "F1/NASCAR", "motorsport"),
    ALL("🏆", "Todos", "all");
    
    companion object {
        /**
         * The league is lowercased once, so every check ignores case. Checks run top to bottom and
         * the first matching substring wins, so their order settles names that hold keywords from
         * more than one sport.
         */
        fun fromLeague(league: String): SportType {
            val leagueLower = league.lowercase()
            
            return when {
                // Basketball
                leagueLower.contains("nba") -> BASKETBALL
                leagueLower.contains("basketball") -> BASKETBALL
                leagueLower.contains("euroleague") -> BASKETBALL
                
                // American Football
                leagueLower.contains("nfl") -> AMERICAN_FOOTBALL
                leagueLower.contains("ncaa football") -> AMERICAN_FOOTBALL
                // Any name containing "american" lands here. For example, "American Hockey League"
                // returns AMERICAN_FOOTBALL because this check runs before the hockey checks.
                leagueLower.contains("american") -> AMERICAN_FOOTBALL
                
                // Ice Hockey
                leagueLower.contains("nhl") -> ICE_HOCKEY
                leagueLower.contains("hockey") -> ICE_HOCKEY
                
                // Baseball
                leagueLower.contains("mlb") -> BASEBALL
                leagueLower.contains("baseball") -> BASEBALL
                
                // UFC/MMA
                leagueLower.contains("ufc") -> UFC_MMA
                leagueLower.contains("mma") -> UFC_MMA
                leagueLower.contains("bellator") -> UFC_MMA
                
                // Boxing
                leagueLower.contains("boxing") -> BOXING
                leagueLower.contains("boxeo") -> BOXING
                
                // Rugby
                leagueLower.contains("rugby") -> RUGBY
                
                // Motorsport
                leagueLower.contains("f1") -> MOTORSPORT
                leagueLower.contains("formula") -> MOTORSPORT
                leagueLower.contains("nascar") -> MOTORSPORT
                leagueLower.contains("motogp") -> MOTORSPORT
                
                // Tennis
                leagueLower.contains("tennis") -> TENNIS
                leagueLower.contains("atp") -> TENNIS
                leagueLower.contains("wta") -> TENNIS
                
                // Default to Soccer for most leagues
                else -> SOCCER
            }
        }
    }
}

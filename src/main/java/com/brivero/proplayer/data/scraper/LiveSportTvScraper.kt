/*
 * Downloads sport schedule pages over HTTP, pulls match lines out of the raw HTML with regexes,
 * and returns them as ScrapedMatch lists wrapped in ScraperResult. getMatchesBySport is the single
 * entry point: it checks a per-sport in-memory cache, picks a URL from SPORT_SITES, spaces
 * requests at least one second apart, downloads the page on the IO dispatcher, then parses it with
 * parseHtml and stores the result with a timestamp. The NBA, NFL and UFC helpers only pass a fixed
 * SportType to it. The cache map and lastRequestTime are mutable state shared by every call, and
 * clearCache empties the cache so the next call fetches again.
 */
package com.brivero.proplayer.data.scraper

import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.ScraperResult
import com.brivero.proplayer.data.scraper.models.SportType
import com.brivero.proplayer.data.security.SecureLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * LiveSportTV scraper - scrapes multiple sports types from the LiveSportTV family of sites.
 *
 * This scraper fetches sports schedules from various sports-specific domains
 * and parses the HTML to extract match information.
 *
 * Supported sports:
 * - NBA (livesporttv.com/basketball)
 * - Soccer/Football (livesporttv.com/soccer)
 * - NFL (livefootballtv.com)
 * - NHL (livehockeytv.com)
 * - UFC/MMA and Boxing (livefighttv.com)
 * - Tennis (livetennistv.com)
 * - Rugby (liverugbytv.com)
 */
@Singleton
class LiveSportTvScraper @Inject constructor() {

    /**
     * UFC_MMA and BOXING map to the same page but are cached under separate keys. Any SportType
     * missing from SPORT_SITES falls back to the ALL entry.
     */
    companion object {
        private const val TAG = "LiveSportTvScraper"

        /**
         * Sent as the User-Agent header on every schedule request.
         */
        private const val USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36"

        // Cache duration: 15 minutes
        private const val CACHE_DURATION_MS = 15 * 60 * 1000L

        // Sport-specific schedule URLs
        val SPORT_SITES = mapOf(
            SportType.ALL to "https://www.livesporttv.com",
            SportType.SOCCER to "https://www.livesporttv.com/soccer",
            SportType.BASKETBALL to "https://www.livesporttv.com/basketball", // NBA
            SportType.AMERICAN_FOOTBALL to "https://www.livefootballtv.com", // NFL
            SportType.ICE_HOCKEY to "https://www.livehockeytv.com", // NHL
            SportType.UFC_MMA to "https://www.livefighttv.com", // UFC/MMA
            SportType.BOXING to "https://www.livefighttv.com", // Boxing (same as MMA)
            SportType.TENNIS to "https://www.livetennistv.com", // Tennis
            SportType.RUGBY to "https://www.liverugbytv.com" // Rugby
        )
    }

    /**
     * Built once per instance. A connect or read timeout throws, and getMatchesBySport catches it
     * and returns an Error.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    // Simple in-memory cache
    private val cache = mutableMapOf<String, Pair<Long, List<ScrapedMatch>>>()

    /**
     * Epoch millis of the last outgoing request. Because it starts at 0, the first request never
     * waits.
     */
    private var lastRequestTime = 0L

    /**
     * Clean HTML text - remove tags and normalize whitespace
     */
    private fun cleanText(text: String): String {
        // Drops anything between angle brackets, then collapses whitespace runs into one space.
        // For example, "<b>Lakers</b>\n  " becomes "Lakers".
        return text
            .replace(Regex("<[^>]+>"), "") // Remove HTML tags
            .replace(Regex("\\s+"), " ")   // Normalize whitespace
            .trim()
    }

    /**
     * Parse HTML and extract matches
     */
    private fun parseHtml(html: String, defaultSport: SportType): List<ScrapedMatch> {
        val matches = mutableListOf<ScrapedMatch>()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // This is the device's current date, so every match is dated today and its id starts with
        // today, whatever the page says.
        val today = dateFormat.format(Date())

        try {
            // A league carries forward from the last header line to every following match line
            // until another header replaces it.
            var currentLeague = ""

            // Parse lines looking for match patterns
            val lines = html.lines()
            // Splitting on line breaks means a match is only found when its time, both teams and
            // the separator sit on one source line.
            for (line in lines) {
                val cleanLine = line.trim()

                // Check for league headers
                if (cleanLine.contains("League", true) || cleanLine.contains("NBA", false) ||
                    cleanLine.contains("NFL", false) || cleanLine.contains("NHL", false) ||
                    cleanLine.contains("UFC", false)) {
                    // Reached when the line contains "League" in any case, or NBA, NFL, NHL or UFC
                    // in uppercase. An optional region prefix and dash are skipped, so "USA - NBA
                    // Regular Season" yields "NBA Regular Season".
                    val leagueMatch = Regex("(?:USA|International|Europe)?\\s*-?\\s*([A-Z][A-Za-z0-9\\s]+)")
                        .find(cleanLine)
                    if (leagueMatch != null) {
                        currentLeague = leagueMatch.groupValues[1].trim()
                    }
                }

                // Look for time and match patterns
                val matchPattern = Regex("(\\d{1,2}:\\d{2}\\s*(?:AM|PM)?)\\s*(.+?)\\s+(?:vs|v\\.?)\\s+(.+?)(?:\\s*$|\\s+([A-Za-z].+))")
                // Group 1 is the time, groups 2 and 3 are the teams around "vs", "v" or "v.", and
                // group 4 is optional trailing text. "7:30 PM Lakers vs Celtics ESPN, TNT" gives
                // "7:30 PM", "Lakers", "Celtics" and "ESPN, TNT".
                val matchResult = matchPattern.find(cleanLine)

                if (matchResult != null) {
                    val time = matchResult.groupValues[1].trim()
                    val homeTeam = cleanText(matchResult.groupValues[2])
                    val awayTeam = cleanText(matchResult.groupValues[3])
                    // An unmatched group 4 yields an empty string, which produces no channels.
                    val rest = matchResult.groupValues.getOrElse(4) { "" }

                    // Pieces split on commas and pipes that are three characters or fewer are
                    // dropped, and at most five channels are kept when the match is built.
                    val channels = rest.split(",", "|")
                        .map { cleanText(it) }
                        .filter { it.isNotBlank() && it.length > 2 }

                    // Team names of three characters or fewer after cleaning are rejected, which
                    // skips short fragments.
                    if (homeTeam.isNotBlank() && awayTeam.isNotBlank() &&
                        homeTeam.length > 2 && awayTeam.length > 2) {
                        // Determine sport type based on league name
                        val sportType = when {
                            // The first matching branch wins, so a league naming both NBA and NHL
                            // becomes BASKETBALL. Unlike header detection, these checks ignore
                            // case.
                            currentLeague.contains("NBA", true) -> SportType.BASKETBALL
                            currentLeague.contains("NFL", true) ||
                                currentLeague.contains("NCAA Football", true) -> SportType.AMERICAN_FOOTBALL
                            currentLeague.contains("NHL", true) -> SportType.ICE_HOCKEY
                            currentLeague.contains("UFC", true) ||
                                currentLeague.contains("MMA", true) -> SportType.UFC_MMA
                            currentLeague.contains("Boxing", true) -> SportType.BOXING
                            else -> defaultSport
                        }

                        // The id combines today with both team names' hash codes, so the same
                        // pairing on the same day gives the same id. leagueCountry is always
                        // "USA", and isLive is set when the word LIVE appears anywhere on the
                        // line.
                        matches.add(
                            ScrapedMatch(
                                id = "${today}_${homeTeam.hashCode()}_${awayTeam.hashCode()}",
                                homeTeam = homeTeam,
                                awayTeam = awayTeam,
                                league = currentLeague.ifBlank { sportType.displayName },
                                leagueCountry = "USA",
                                sport = sportType,
                                startTime = time,
                                date = today,
                                channels = channels.take(5),
                                isLive = Regex("\\bLIVE\\b", RegexOption.IGNORE_CASE).containsMatchIn(cleanLine)
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // An exception ends parsing, but the matches collected so far are still returned.
            SecureLogger.e(TAG, "Parse error: ${e.message}")
        }

        // Keeps the first match for each id, so a pairing listed twice appears once.
        return matches.distinctBy { it.id }
    }

    /**
     * Get matches for a specific sport
     * @param sport Sport type to fetch
     * @param forceRefresh Skip cache
     */
    suspend fun getMatchesBySport(
        sport: SportType,
        forceRefresh: Boolean = false
    ): ScraperResult<List<ScrapedMatch>> = withContext(Dispatchers.IO) {
        val cacheKey = sport.name

        // Check cache
        if (!forceRefresh) {
            val cached = cache[cacheKey]
            // An entry is reused while it is under 15 minutes old: stored at t, a call at t+14 min
            // returns it, and a call at t+15 min refetches. forceRefresh skips this read, but the
            // new result is still written.
            if (cached != null && System.currentTimeMillis() - cached.first < CACHE_DURATION_MS) {
                return@withContext ScraperResult.Success(cached.second)
            }
        }

        try {
            // The ALL entry exists in SPORT_SITES, so this fallback does not throw.
            val url = SPORT_SITES[sport] ?: SPORT_SITES[SportType.ALL]!!

            SecureLogger.d(TAG, "Fetching $sport from: $url")

            val request = Request.Builder()
                .url(url)
                .header("User-Agent", USER_AGENT)
                .header("Accept", "text/html")
                .build()

            // Rate limiting
            val timeSinceLastRequest = System.currentTimeMillis() - lastRequestTime
            // If the last request started 300 ms ago, this waits 700 ms. The timestamp is set
            // before the call, so the spacing is measured from request start to request start.
            if (timeSinceLastRequest < 1000) {
                delay(1000 - timeSinceLastRequest)
            }
            lastRequestTime = System.currentTimeMillis()

            // A blocking call, which is why the whole function runs on Dispatchers.IO.
            val response = client.newCall(request).execute()

            // On a non-2xx status the response is closed and the cache is left as it was.
            if (!response.isSuccessful) {
                response.close()
                return@withContext ScraperResult.Error("HTTP ${response.code}")
            }

            // string() reads the whole body into memory.
            val html = response.body?.string() ?: return@withContext ScraperResult.Error("Empty response")

            // The requested sport becomes the default sport. An empty list is still cached and
            // returned as Success for the full cache period.
            val matches = parseHtml(html, sport)

            // Cache results
            cache[cacheKey] = System.currentTimeMillis() to matches

            SecureLogger.d(TAG, "Parsed ${matches.size} $sport matches")
            ScraperResult.Success(matches)

        } catch (e: Exception) {
            SecureLogger.e(TAG, "Error: ${e.message}")
            // Network, timeout and other failures return an Error that carries the original
            // exception.
            ScraperResult.Error("Error: ${e.message}", e)
        }
    }

    /**
     * Get NBA matches from livesporttv.com/basketball
     */
    suspend fun getNbaMatches(forceRefresh: Boolean = false): ScraperResult<List<ScrapedMatch>> {
        // Shares the cache entry and rate limit with direct BASKETBALL calls.
        return getMatchesBySport(SportType.BASKETBALL, forceRefresh)
    }

    /**
     * Get NFL matches from livefootballtv.com
     */
    suspend fun getNflMatches(forceRefresh: Boolean = false): ScraperResult<List<ScrapedMatch>> {
        return getMatchesBySport(SportType.AMERICAN_FOOTBALL, forceRefresh)
    }

    /**
     * Get UFC/MMA matches from livefighttv.com
     */
    suspend fun getUfcMatches(forceRefresh: Boolean = false): ScraperResult<List<ScrapedMatch>> {
        return getMatchesBySport(SportType.UFC_MMA, forceRefresh)
    }

    /**
     * Clear the cache
     */
    fun clearCache() {
        // Only clears cached lists. lastRequestTime is kept, so the one-second spacing still
        // applies.
        cache.clear()
    }
}

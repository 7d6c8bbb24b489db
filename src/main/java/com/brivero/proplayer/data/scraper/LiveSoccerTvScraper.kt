/*
 * Downloads one day's soccer TV schedule page, pulls out the matches and their channels, and keeps
 * each result in memory for fifteen minutes per date and language. getSchedule checks the cache
 * and waits if the previous request began less than two seconds ago. It then downloads the page
 * and hands the HTML to parseScheduleHtml, which scans lines between two marker texts and falls
 * back to parseFromPatterns over the whole page when that finds nothing. Both parsers run channel
 * names through filterLatamChannels and text through cleanHtml. getTodaySchedule and
 * getUpcomingSchedules only format dates and delegate to getSchedule; the cache map and last
 * request time are plain fields shared by every call, with no locking.
 */
package com.brivero.proplayer.data.scraper

import com.brivero.proplayer.data.scraper.models.DailySchedule
import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.ScraperResult
import com.brivero.proplayer.data.scraper.models.SportType
import com.brivero.proplayer.data.security.SecureLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Scraper for livesoccertv.com
 * Extracts soccer match schedules with TV channel information
 */
@Singleton
class LiveSoccerTvScraper @Inject constructor() {

    companion object {
        private const val TAG = "LiveSoccerTvScraper"
        private const val BASE_URL = "https://www.livesoccertv.com"
        private const val USER_AGENT = 
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
        
        /**
         * Time to live for a cached schedule, checked against DailySchedule.lastUpdated: 15 × 60 ×
         * 1000 = 900,000 ms.
         */
        private const val CACHE_DURATION_MS = 15 * 60 * 1000L // 15 minutes
        /**
         * Minimum gap in milliseconds between the start of one getSchedule request and the next,
         * measured from lastRequestTime.
         */
        private const val MIN_REQUEST_INTERVAL = 2000L // 2 seconds
    }

    /**
     * One client is reused for every request; a connect taking over 15 s or a read stalling over
     * 30 s throws, and getSchedule turns that into an Error.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    // Cache for schedules
    private val scheduleCache = mutableMapOf<String, DailySchedule>()
    /**
     * Epoch milliseconds at which the last request was sent; the initial 0 means the first call
     * never waits.
     */
    private var lastRequestTime = 0L

    /**
     * Get soccer schedule for a specific date
     * @param date Date in YYYY-MM-DD format
     * @param language Language code used in the URL path
     * @param forceRefresh Force bypass cache
     */
    suspend fun getSchedule(
        date: String,
        language: String = "es",
        forceRefresh: Boolean = false
    ): ScraperResult<DailySchedule> = withContext(Dispatchers.IO) {
        try {
            // Date and language together form the key, so the same date fetched under two language
            // codes is cached twice.
            val cacheKey = "$date-$language"
            
            // Check cache
            if (!forceRefresh) {
                val cached = scheduleCache[cacheKey]
                // A stale entry is ignored but not removed; it is overwritten by the next
                // successful fetch. forceRefresh only skips this read, and the fresh result is
                // still stored.
                if (cached != null && 
                    System.currentTimeMillis() - cached.lastUpdated < CACHE_DURATION_MS) {
                    SecureLogger.d(TAG, "Returning cached schedule for $date")
                    return@withContext ScraperResult.Success(cached)
                }
            }

            // Rate limiting
            val timeSinceLastRequest = System.currentTimeMillis() - lastRequestTime
            // Example: if the last request went out 500 ms ago, this suspends for 2000 − 500 =
            // 1500 ms before sending.
            if (timeSinceLastRequest < MIN_REQUEST_INTERVAL) {
                kotlinx.coroutines.delay(MIN_REQUEST_INTERVAL - timeSinceLastRequest)
            }

            // Build URL
            val url = "$BASE_URL/$language/schedules/$date/"
            SecureLogger.d(TAG, "Fetching schedule from: $url")

            val request = Request.Builder()
                .url(url)
                .header("User-Agent", USER_AGENT)
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                .header("Accept-Language", "es-ES,es;q=0.9,en;q=0.8")
                .build()

            // The timestamp is taken before the call runs, so requests that fail or throw still
            // count toward the two-second spacing.
            lastRequestTime = System.currentTimeMillis()
            // execute() blocks the thread, which is acceptable here because the whole body runs on
            // Dispatchers.IO.
            val response = client.newCall(request).execute()

            // A non-2xx status returns an Error with code and message and caches nothing, so the
            // next call fetches again.
            if (!response.isSuccessful) {
                response.close()
                return@withContext ScraperResult.Error("HTTP ${response.code}: ${response.message}")
            }

            // string() reads the whole body into memory and closes it; a missing body becomes an
            // Error.
            val html = response.body?.string() ?: return@withContext ScraperResult.Error("Empty response")
            // The parser catches its own exceptions, so an unreadable page yields an empty list
            // that is still cached as a Success for fifteen minutes.
            val matches = parseScheduleHtml(html, date)

            val schedule = DailySchedule(
                date = date,
                matches = matches,
                lastUpdated = System.currentTimeMillis()
            )

            // Cache the result
            scheduleCache[cacheKey] = schedule
            SecureLogger.d(TAG, "Parsed ${matches.size} matches for $date")
            
            return@withContext ScraperResult.Success(schedule)
            
        } catch (e: Exception) {
            // Any exception from the network call or parsing ends here and is returned as an Error
            // carrying the exception.
            SecureLogger.e(TAG, "Error scraping schedule: ${e.message}")
            ScraperResult.Error("Error: ${e.message}", e)
        }
    }

    /**
     * Get today's schedule
     */
    suspend fun getTodaySchedule(forceRefresh: Boolean = false): ScraperResult<DailySchedule> {
        // Today's date uses the device's default time zone, and the language falls back to
        // getSchedule's default "es".
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        return getSchedule(today, forceRefresh = forceRefresh)
    }

    /**
     * Get upcoming schedules (today + tomorrow)
     */
    suspend fun getUpcomingSchedules(forceRefresh: Boolean = false): ScraperResult<List<DailySchedule>> {
        return withContext(Dispatchers.IO) {
            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val today = dateFormat.format(Date())
                // Tomorrow is now plus 24 × 60 × 60 × 1000 = 86,400,000 ms, formatted in the same
                // local time zone.
                val tomorrow = dateFormat.format(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000))

                val results = mutableListOf<DailySchedule>()
                
                // A failure for today aborts the whole call with an Error that keeps only the
                // message, not the cause.
                getSchedule(today, forceRefresh = forceRefresh).let { result ->
                    when (result) {
                        is ScraperResult.Success -> results.add(result.data)
                        is ScraperResult.Error -> return@withContext ScraperResult.Error(result.message)
                        is ScraperResult.Loading -> {}
                    }
                }

                // A failure for tomorrow is dropped, so the result then holds only today's
                // schedule.
                getSchedule(tomorrow, forceRefresh = forceRefresh).let { result ->
                    when (result) {
                        is ScraperResult.Success -> results.add(result.data)
                        is ScraperResult.Error -> {} // Ignore tomorrow errors
                        is ScraperResult.Loading -> {}
                    }
                }

                // The list has one or two schedules, today's first.
                ScraperResult.Success(results)
            } catch (e: Exception) {
                ScraperResult.Error("Error fetching schedules: ${e.message}", e)
            }
        }
    }

    /**
     * Parse HTML to extract match information
     * Uses livesoccertv.com specific table structure
     */
    private fun parseScheduleHtml(html: String, date: String): List<ScrapedMatch> {
        val matches = mutableListOf<ScrapedMatch>()

        try {
            // Pattern for table rows with a colspan cell
            val tablePattern = Pattern.compile(
                """<tr[^>]*>.*?<td[^>]*colspan[^>]*>.*?([^<]+)</td>.*?</tr>""",
                Pattern.DOTALL or Pattern.CASE_INSENSITIVE
            )

            // Pattern for match rows with time, teams, and channels
            val matchPattern = Pattern.compile(
                """<tr[^>]*>\s*<td[^>]*>(\d{1,2}:\d{2})</td>\s*<td[^>]*>([^<]+)\s*vs\s*([^<]+)</td>\s*<td[^>]*>([^<]*)</td>""",
                Pattern.CASE_INSENSITIVE
            )

            // Alternative: parse by looking for specific patterns
            val rowPattern = Pattern.compile(
                """(\d{1,2}:\d{2})\s*\|\s*([^\|]+)\s*vs\s*([^\|]+)\s*\|\s*([^\n]+)""",
                Pattern.CASE_INSENSITIVE
            )

            // Header values carry forward: each match line takes the most recent header above it,
            // and both stay empty until the first header appears.
            var currentCompetition = ""
            var currentCountry = ""

            // Find the schedule section
            val scheduleStart = html.indexOf("Order by:").let { if (it < 0) 0 else it }
            // The end marker is searched only after the start marker, so an earlier "More Matches"
            // is ignored.
            val scheduleEnd = html.indexOf("More Matches", scheduleStart)
            
            // When "Order by:" is missing, scheduleStart is 0, this branch is skipped, and only
            // the fallback parser runs.
            if (scheduleStart > 0) {
                // Without an end marker after the start, the section is capped at 50,000
                // characters or the end of the page.
                val scheduleSection = if (scheduleEnd > scheduleStart) {
                    html.substring(scheduleStart, scheduleEnd)
                } else {
                    html.substring(scheduleStart, minOf(scheduleStart + 50000, html.length))
                }

                // Parse rows
                val rows = scheduleSection.split("<tr", "</tr>", "|")
                
                // Look for competition headers and match rows
                val lines = scheduleSection.lines()
                for (line in lines) {
                    val trimmed = line.trim()
                    
                    // Check for competition header
                    if (trimmed.contains(" - ") && !trimmed.contains("vs") &&
                        !trimmed.matches(Regex("""^\d+:\d+.*"""))) {
                        // A header such as "Spain - LaLiga" gives country "Spain" and competition
                        // "LaLiga"; limit 2 keeps any later " - " inside the competition name.
                        val parts = trimmed.split(" - ", limit = 2)
                        if (parts.size == 2) {
                            currentCountry = cleanHtml(parts[0])
                            currentCompetition = cleanHtml(parts[1])
                        }
                        continue
                    }

                    // Try to match match line
                    val match = Regex("""^(\d{1,2}:\d{2})\s+(.+?)\s+vs\s+(.+?)(?:\s+(.+))?$""").find(trimmed)
                    // Example: "20:00 Alpha vs Beta ESPN, Fox" gives time "20:00", teams "Alpha"
                    // and "Beta", and channels "ESPN, Fox"; group 4 is an empty string when no
                    // channel text follows.
                    if (match != null) {
                        val time = match.groupValues[1]
                        val team1 = match.groupValues[2]
                        val team2 = match.groupValues[3]
                        val channels = match.groupValues[4].split(",", "|", ";").map { it.trim() }

                        // Entries that are blank or start with a digit are dropped as channel
                        // names.
                        val validChannels = channels.filter { 
                            it.isNotBlank() && !it.matches(Regex("""^\d+.*"""))
                        }
                        val filteredChannels = filterLatamChannels(validChannels)
                        
                        // Skip the row when channels exist but none are kept after filtering
                        if (filteredChannels.isNotEmpty() || validChannels.isEmpty()) {
                            // The id is built from the date and the hash codes of the raw team
                            // text, so a repeated pairing on the same date gets the same id and is
                            // removed by the distinctBy at the end.
                            val matchId = "${date}_${team1.hashCode()}_${team2.hashCode()}"
                            // Competition names drive the league and sport, with "Unknown" when no
                            // header has been seen; isLive is set when the word LIVE appears
                            // anywhere in the line, in any case.
                            matches.add(
                                ScrapedMatch(
                                    id = matchId,
                                    homeTeam = cleanHtml(team1),
                                    awayTeam = cleanHtml(team2),
                                    league = currentCompetition.ifBlank { "Unknown" },
                                    leagueCountry = currentCountry,
                                    sport = SportType.fromLeague(currentCompetition),
                                    startTime = time,
                                    date = date,
                                    channels = filteredChannels.ifEmpty { validChannels.take(5) },
                                    isLive = Regex("""\bLIVE\b""", RegexOption.IGNORE_CASE).containsMatchIn(trimmed)
                                )
                            )
                        }
                    }
                }
            }

            // Fallback: try alternative parsing if nothing found
            if (matches.isEmpty()) {
                // The fallback scans the whole page, not only the marked section.
                val fallbackMatches = parseFromPatterns(html, date)
                matches.addAll(fallbackMatches)
            }

        } catch (e: Exception) {
            // A parse error is logged and the matches collected before it are still returned.
            SecureLogger.e(TAG, "Error parsing HTML: ${e.message}")
        }

        // Remove duplicates by match id
        return matches.distinctBy { it.id }
    }

    /**
     * Fallback parser using multiple patterns
     */
    private fun parseFromPatterns(html: String, date: String): List<ScrapedMatch> {
        // All three patterns run over the whole page and their results are joined; a match found
        // by more than one pattern gets the same id and is deduplicated by the caller.
        val matches = mutableListOf<ScrapedMatch>()
        
        // Common patterns found on LiveSoccerTV
        val patterns = listOf(
            // Pattern: time | team1 vs team2 | channels
            Regex("""(\d{1,2}:\d{2})\s*\|\s*([^|]+)\s*vs\s*([^|]+)\s*\|\s*([^|<\n]+)"""),
            // Pattern: <td>time</td><td>team1 vs team2</td><td>channels</td>
            Regex("""<td>(\d{1,2}:\d{2})</td>\s*<td>([^<]+)\s*vs\s*([^<]+)</td>\s*<td>([^<]*)</td>"""),
            // Pattern: time team1 vs team2 channels
            Regex("""(\d{1,2}:\d{2})\s+(\w[\w\s]+)\s+vs\s+(\w[\w\s]+)\s+([\w\s,]+(?:ESPN|TUDN|Fox|NBC|CBS|TNT|beIN))""")
        )

        for (pattern in patterns) {
            val allMatches = pattern.findAll(html)
            for (match in allMatches) {
                try {
                    val time = match.groupValues[1]
                    val team1 = cleanHtml(match.groupValues[2])
                    val team2 = cleanHtml(match.groupValues[3])
                    val channelsStr = match.groupValues.getOrElse(4) { "" }
                    // After cleaning, only channel names longer than two characters are kept, so
                    // "TV" is dropped but "TNT" stays.
                    val channels = channelsStr.split(",", "|", ";")
                        .map { cleanHtml(it) }
                        .filter { it.isNotBlank() && it.length > 2 }

                    // Matches whose team names are blank after tag removal are skipped; kept ones
                    // are always SOCCER with league "Unknown".
                    if (team1.isNotBlank() && team2.isNotBlank()) {
                        val matchId = "${date}_${team1.hashCode()}_${team2.hashCode()}"
                        matches.add(
                            ScrapedMatch(
                                id = matchId,
                                homeTeam = team1,
                                awayTeam = team2,
                                league = "Unknown",
                                leagueCountry = "",
                                sport = SportType.SOCCER,
                                startTime = time,
                                date = date,
                                channels = filterLatamChannels(channels).ifEmpty { channels.take(3) }
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Skip invalid matches
                }
            }
        }

        return matches
    }

    /**
     * Filter channels to show LATAM-relevant options
     */
    private fun filterLatamChannels(channels: List<String>): List<String> {
        // Matching is a substring test on the lowercased name, so "ESPN 2" matches "espn" and "Fox
        // Sports" matches "fox".
        val latamKeywords = listOf(
            "tudn", "vix", "azteca", "espn", "fox", "tnt", "win sports",
            "tyc", "star+", "directv", "claro", "paramount", "disney", "univision",
            "telemundo", "unimas", "nbc", "cbs", "abc", "usa network",
            "peacock", "fubotv", "fanatiz", "bein", "tbs"
        )
        
        // Channels keep their input order; an empty input list returns empty.
        val latamChannels = channels.filter { channel ->
            val channelLower = channel.lowercase()
            latamKeywords.any { keyword -> channelLower.contains(keyword) }
        }
        
        // If no LATAM channels found, return all
        return latamChannels.ifEmpty { channels }
    }

    /**
     * Clean HTML tags from text
     */
    private fun cleanHtml(text: String): String {
        // Tags are stripped before entities are decoded, so "&lt;b&gt;" ends up as a literal "<b>"
        // and is kept.
        return text
            .replace(Regex("<[^>]+>"), "")
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .trim()
    }

    /**
     * Clear the internal cache
     */
    fun clearCache() {
        // Only cached schedules are dropped; lastRequestTime is kept, so the two-second spacing
        // still applies to the next fetch.
        scheduleCache.clear()
    }
}

/*
 * Pulls live and upcoming events from ESPN's public scoreboard JSON endpoints and turns them into
 * ScrapedMatch objects. Both public suspend functions start one coroutine per endpoint on the IO
 * dispatcher. Each coroutine calls fetchFromEndpoint, which makes a blocking OkHttp call and
 * passes the body to parseEspnResponse, and that calls parseEvent for each event. Failures become
 * an empty list or a skipped event rather than an exception. The lists are merged and sorted with
 * live matches first, then by start time.
 */
package com.brivero.proplayer.data.api

import android.util.Log
import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object EspnApi {
    private const val TAG = "EspnApi"
    private const val BASE_URL = "https://site.api.espn.com/apis/site/v2/sports"

    /**
     * One client is shared by every concurrent request, with a 15 s limit each for connecting and
     * reading.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * getAllMatches requests every URL listed here, 22 in all. Each match gets the sport of the
     * key its URL sits under, not a sport read from the response.
     */
    private val SPORT_ENDPOINTS: Map<SportType, List<String>> = mapOf(
        SportType.SOCCER to listOf(
            "$BASE_URL/soccer/esp.1/scoreboard",
            "$BASE_URL/soccer/eng.1/scoreboard",
            "$BASE_URL/soccer/ita.1/scoreboard",
            "$BASE_URL/soccer/ger.1/scoreboard",
            "$BASE_URL/soccer/fra.1/scoreboard",
            "$BASE_URL/soccer/mex.1/scoreboard",
            "$BASE_URL/soccer/usa.1/scoreboard",
            "$BASE_URL/soccer/arg.1/scoreboard",
            "$BASE_URL/soccer/bra.1/scoreboard",
            "$BASE_URL/soccer/uefa.champions/scoreboard",
            "$BASE_URL/soccer/uefa.europa/scoreboard",
            "$BASE_URL/soccer/conmebol.libertadores/scoreboard"
        ),
        SportType.BASKETBALL to listOf(
            "$BASE_URL/basketball/nba/scoreboard",
            "$BASE_URL/basketball/wnba/scoreboard"
        ),
        SportType.AMERICAN_FOOTBALL to listOf(
            "$BASE_URL/football/nfl/scoreboard",
            "$BASE_URL/football/college-football/scoreboard"
        ),
        SportType.ICE_HOCKEY to listOf(
            "$BASE_URL/hockey/nhl/scoreboard"
        ),
        SportType.BASEBALL to listOf(
            "$BASE_URL/baseball/mlb/scoreboard"
        ),
        SportType.UFC_MMA to listOf(
            "$BASE_URL/mma/ufc/scoreboard"
        ),
        SportType.BOXING to listOf(
            "$BASE_URL/boxing/scoreboard"
        ),
        SportType.TENNIS to listOf(
            "$BASE_URL/tennis/scoreboard"
        ),
        SportType.MOTORSPORT to listOf(
            "$BASE_URL/racing/f1/scoreboard"
        )
    )

    suspend fun getAllMatches(): List<ScrapedMatch> = withContext(Dispatchers.IO) {
        val allMatches = mutableListOf<ScrapedMatch>()
        // All async children start at once inside the withContext scope. Because each one catches
        // its own exception, a failing league adds an empty list instead of failing the whole
        // result.
        val jobs = SPORT_ENDPOINTS.flatMap { (sport, urls) ->
            urls.map { url ->
                async {
                    try {
                        fetchFromEndpoint(url, sport)
                    } catch (e: Exception) {
                        emptyList()
                    }
                }
            }
        }
        jobs.awaitAll().forEach { allMatches.addAll(it) }
        // Since false sorts before true, the key !isLive puts live matches first. Ties are broken
        // by the "HH:mm" string, which compares correctly as text because it is zero-padded. The
        // date field is not part of the key.
        allMatches.sortedWith(compareBy({ !it.isLive }, { it.startTime }))
    }

    suspend fun getMatchesBySport(sport: SportType): List<ScrapedMatch> = withContext(Dispatchers.IO) {
        // A sport with no entry in the map returns an empty list without any network call.
        val urls = SPORT_ENDPOINTS[sport] ?: return@withContext emptyList()
        val allMatches = mutableListOf<ScrapedMatch>()
        val jobs = urls.map { url ->
            async {
                try {
                    fetchFromEndpoint(url, sport)
                } catch (e: Exception) {
                    emptyList()
                }
            }
        }
        jobs.awaitAll().forEach { allMatches.addAll(it) }
        allMatches.sortedWith(compareBy({ !it.isLive }, { it.startTime }))
    }

    private fun fetchFromEndpoint(url: String, sport: SportType): List<ScrapedMatch> {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 12) AppleWebKit/537.36")
            .build()

        // use closes the response on every path. A non-2xx status or a missing body gives an empty
        // list, while I/O exceptions propagate to the caller's catch.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                return emptyList()
            }
            val body = response.body?.string() ?: return emptyList()
            return parseEspnResponse(body, sport)
        }
    }

    private fun parseEspnResponse(json: String, defaultSport: SportType): List<ScrapedMatch> {
        val results = mutableListOf<ScrapedMatch>()
        try {
            val root = JSONObject(json)
            val events = root.optJSONArray("events") ?: return emptyList()

            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            // Built once per response and shared by all its events. Each fetch makes its own
            // instance, so concurrent fetches never share one.
            val localTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            localTimeFormat.timeZone = TimeZone.getDefault()

            for (i in 0 until events.length()) {
                // A malformed event is dropped on its own and the loop continues. The outer catch
                // handles an unparsable root and still returns whatever was collected.
                try {
                    val event = events.getJSONObject(i)
                    val match = parseEvent(event, defaultSport, todayStr, localTimeFormat)
                    if (match != null) results.add(match)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing ESPN response: ${e.message}")
        }
        return results
    }

    private fun parseEvent(
        event: JSONObject,
        defaultSport: SportType,
        todayStr: String,
        localTimeFormat: SimpleDateFormat
    ): ScrapedMatch? {
        val id = event.optString("id", "")
        val name = event.optString("name", "")

        val dateStr = event.optString("date", "")
        // The pattern allows minutes precision only, followed by a literal Z. A value that doesn't
        // match it from the start throws, and the event is dropped.
        val utcDate = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(dateStr)
        } catch (e: Exception) {
            null
        }

        if (utcDate == null) return null

        // Both the date and the time are rendered in the device's time zone, so the date can
        // differ from the UTC one. For example, 01:30 UTC becomes 20:30 on the previous day at
        // UTC-5.
        val eventDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(utcDate)
        val localTime = localTimeFormat.format(utcDate)

        val competitions = event.optJSONArray("competitions")
        if (competitions == null) return null
        val comp = competitions.optJSONObject(0) ?: return null
        val competitors = comp.optJSONArray("competitors") ?: return null
        // Events with fewer than two competitors are skipped.
        if (competitors.length() < 2) return null

        var homeTeam = ""
        var awayTeam = ""
        var homeScore: String? = null
        var awayScore: String? = null

        for (k in 0 until competitors.length()) {
            val team = competitors.getJSONObject(k)
            val tm = team.optJSONObject("team")
            // optString without a default returns an empty string rather than null for a missing
            // key. So while "team" exists, tn is its displayName or empty, and the later name
            // split covers the empty case.
            val tn = tm?.optString("displayName") ?: tm?.optString("name") ?: team.optString("displayName", "Team")
            // ts stays null when there is no "score" key, which keeps the combined score unset
            // below.
            val ts = if (team.has("score")) team.optString("score", "") else null
            // Competitors whose homeAway is neither value are ignored. If two entries share a
            // side, the later one wins.
            when (team.optString("homeAway")) {
                "home" -> { homeTeam = tn; homeScore = ts }
                "away" -> { awayTeam = tn; awayScore = ts }
            }
        }

        // Fall back to the event name, which lists the away team first
        if (homeTeam.isEmpty() || awayTeam.isEmpty()) {
            // For example, "Lakers at Celtics" gives away Lakers and home Celtics. Both sides are
            // overwritten even if one was already set. A name with none of these separators drops
            // the event.
            val parts = name.split(" vs ", " at ", " VS ", " AT ")
            if (parts.size >= 2) {
                awayTeam = parts[0].trim()
                homeTeam = parts[1].trim()
            } else return null
        }

        val season = event.optJSONObject("season")
        // Whenever a season object exists this is non-null, so the uid lookup runs only when
        // season is absent. For example, "regular-season" becomes "Regular season".
        val seasonSlug = season?.optString("slug")
        val league = if (seasonSlug != null) {
            seasonSlug.replace("-", " ").replaceFirstChar { it.uppercase() }
        } else {
            extractLeagueFromUrl(event) ?: "ESPN Sports"
        }

        val venue = comp.optJSONObject("venue")?.optJSONObject("address")
        // Because the country lookup has a non-null default, the city is never used. The result is
        // the country or an empty string.
        val country = venue?.optString("country", "") ?: venue?.optString("city", "") ?: ""

        val status = comp.optJSONObject("status") ?: event.optJSONObject("status")
        val statusType = status?.optJSONObject("type")
        // A missing status leaves state null, and a missing "state" key gives "pre". Either way
        // the event counts as upcoming.
        val state = statusType?.optString("state", "pre")
        val isLive = state == "in"
        val isCompleted = state == "post"

        // Finished events are excluded from the results.
        if (isCompleted) return null

        // A score is built only when both sides have one and the game is live, for example home
        // "2" and away "1" give "2 - 1".
        val score = if (homeScore != null && awayScore != null && (isLive || isCompleted)) {
            "$homeScore - $awayScore"
        } else null

        // Collect TV channel names from the competition's broadcast data
        val tvChannelNames = mutableListOf<String>()

        // "broadcasts" array with a "names" field
        val broadcasts = comp.optJSONArray("broadcasts")
        if (broadcasts != null) {
            for (i in 0 until broadcasts.length()) {
                val bc = broadcasts.getJSONObject(i)
                val namesArray = bc.optJSONArray("names")
                if (namesArray != null) {
                    // each array entry is one whole channel name
                    for (j in 0 until namesArray.length()) {
                        // The contains check removes duplicates across all broadcast entries
                        // before the geo list is merged in.
                        val n = namesArray.optString(j, "").trim()
                        if (n.isNotEmpty() && !tvChannelNames.contains(n)) tvChannelNames.add(n)
                    }
                } else {
                    val names = bc.optString("names", "").trim()
                    if (names.isNotEmpty() && !tvChannelNames.contains(names)) tvChannelNames.add(names)
                }
            }
        }

        // "geoBroadcasts" — has "media.shortName"
        val geoBroadcasts = comp.optJSONArray("geoBroadcasts")
        if (geoBroadcasts != null) {
            for (i in 0 until geoBroadcasts.length()) {
                val gb = geoBroadcasts.getJSONObject(i)
                val media = gb.optJSONObject("media")
                val shortName = media?.optString("shortName", "") ?: ""
                if (shortName.isNotEmpty() && !tvChannelNames.contains(shortName)) {
                    tvChannelNames.add(shortName)
                }
            }
        }

        // Simple "broadcast" string as a last resort
        if (tvChannelNames.isEmpty()) {
            val simpleBroadcast = comp.optString("broadcast", "")
            if (simpleBroadcast.isNotEmpty()) {
                tvChannelNames.add(simpleBroadcast)
            }
        }

        // Order is kept, names from broadcasts come before geo names, and at most five are
        // returned.
        val broadcastUrl = tvChannelNames.distinct().take(5)

        return ScrapedMatch(
            id = id,
            homeTeam = homeTeam,
            awayTeam = awayTeam,
            league = league,
            leagueCountry = country,
            sport = defaultSport,
            startTime = localTime,
            date = eventDate,
            channels = broadcastUrl,
            isLive = isLive,
            score = score,
            matchUrl = "https://www.espn.com"
        )
    }

    /**
     * Checks the uid prefixes top to bottom and returns the first match. Any uid starting with
     * "l:10", including a longer one such as "l:103", yields "MLB". Unmatched uids return null,
     * and the caller then uses its default name.
     */
    private fun extractLeagueFromUrl(event: JSONObject): String? {
        val uid = event.optString("uid", "")
        return when {
            uid.startsWith("l:740") -> "La Liga"
            uid.startsWith("l:700") -> "Premier League"
            uid.startsWith("l:720") -> "Bundesliga"
            uid.startsWith("l:710") -> "Serie A"
            uid.startsWith("l:730") -> "Ligue 1"
            uid.startsWith("l:46")  -> "NBA"
            uid.startsWith("l:28")  -> "NFL"
            uid.startsWith("l:90")  -> "NHL"
            uid.startsWith("l:10")  -> "MLB"
            else -> null
        }
    }
}

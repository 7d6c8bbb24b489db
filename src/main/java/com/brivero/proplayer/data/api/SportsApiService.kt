/*
 * Builds one day's list of sporting events from ESPN's public scoreboard JSON and attaches TV
 * channel data from TheSportsDB. getAllMatches turns the date into a yyyyMMdd string, starts every
 * source request at once on the IO dispatcher, waits for the TheSportsDB channel map, and then
 * collects each sport's results in a fixed order. Each per-sport fetcher makes a blocking OkHttp
 * call through the one shared client, parses the scoreboard into ScrapedMatch objects, and turns
 * HTTP or parse failures into an empty list. The combined list is then joined to channel lists by
 * normalized team names, while the two shared output time formatters are guarded with
 * synchronized.
 */
package com.brivero.proplayer.data.api

import android.util.Log

import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportType
import com.brivero.proplayer.data.scraper.models.TvChannel

import java.text.Normalizer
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

/**
 * Servicio de API deportiva usando fuentes estructuradas (no scraping HTML):
 *
 * - ESPN API (site.api.espn.com): Deportes americanos, soccer, combate, racing, tenis
 * - TheSportsDB API: Informacion de TV/canales por evento
 */
object SportsApiService {

    private const val TAG = "SportsApiService"

    /**
     * Queried with a "d" parameter holding the same yyyyMMdd string that is sent to ESPN; the
     * response's "tvevents" array is read by fetchTheSportsDbTvChannels.
     */
    private const val THESPORTSDB_TV_URL = "https://www.thesportsdb.com/api/v1/json/YOUR_API_KEY/eventstv.php"

    /**
     * TV listings whose strCountry is not exactly one of these English country names are dropped
     * before any channel is recorded.
     */
    private val TARGET_COUNTRIES = setOf(
        "United States", "Mexico", "Argentina", "Brazil",
        "Colombia", "Chile", "Peru", "Spain", "United Kingdom"
    )

    /**
     * Shared by every request in this object, including the ones running in parallel; each connect
     * or read waits at most 15 seconds before the call throws and the calling fetcher returns an
     * empty result.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * score is null unless the event is live or finished, and then it is formatted as "home -
     * away", for example "2 - 1".
     */
    data class MatchStatus(val isLive: Boolean, val score: String?)

    /**
     * Used only by parseEspnDate's fallback branch, which produces the same yyyy-MM-dd form that
     * ESPN dates start with.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Produces the compact yyyyMMdd form that both ESPN's dates parameter and TheSportsDB's d
     * parameter are given.
     */
    private val espnDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    /**
     * Converts a parsed UTC instant to the device's time zone; its output is lowercased later, so
     * a UTC time of 19:30 on a device at UTC-5 becomes "2:30pm".
     */
    private val outputTimeFormat = SimpleDateFormat("h:mma", Locale.US).apply { timeZone = TimeZone.getDefault() }
    /**
     * Same instant as a zero-padded 24-hour string (the example above gives "14:30"), so comparing
     * these strings as text also orders them by time.
     */
    private val sortTimeFormat = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = TimeZone.getDefault() }

    // ========== PUBLIC API ==========

    /**
     * Obtiene todos los partidos del dia usando exclusivamente APIs estructuradas.
     */
    suspend fun getAllMatches(date: Date = Date()): List<ScrapedMatch> = withContext(Dispatchers.IO) {
        // Formatted before any job starts, so every source is asked about the same calendar day.
        val dateStr = espnDateFormat.format(date)

        // Fetch todas las fuentes en paralelo
        val deferredTvChannels = async { fetchTheSportsDbTvChannels(dateStr) }
        // Every async below is launched before any await, so the network calls overlap and the
        // total wait is set by the slowest source rather than the sum of all of them.
        val deferredSoccer = async { fetchAllSoccerLeagues(dateStr) }
        val deferredBasketball = async {
            fetchEspnSport("basketball", "nba", dateStr,
                SportType.BASKETBALL, "NBA")
        }
        val deferredFootball = async {
            fetchEspnSport("football", "nfl", dateStr,
                SportType.AMERICAN_FOOTBALL, "NFL")
        }
        val deferredHockey = async {
            fetchEspnSport("hockey", "nhl", dateStr,
                SportType.ICE_HOCKEY, "NHL")
        }
        val deferredBaseball = async {
            fetchEspnSport("baseball", "mlb", dateStr,
                SportType.BASEBALL, "MLB")
        }
        // UFC and the two racing series use their own parsers because their events have no home
        // and away teams.
        val deferredUfc = async { fetchEspnMma(dateStr) }
        val deferredF1 = async {
            fetchEspnRacing("f1", dateStr, "Formula 1")
        }
        val deferredNascar = async {
            fetchEspnRacing("nascar", dateStr, "NASCAR")
        }
        // 1. Cargar canales TV PRIMERO (necesarios para TODOS los deportes)
        val tvChannelMap = deferredTvChannels.await()

        // 2. Fetch deferred ESPN sports (sin tennis todavia)
        val baseMatches = buildList {
            // The fetchers shown here also catch Exception themselves, so a failing source
            // normally gives an empty list; these guards log anything that still escapes and keep
            // the remaining sports.
            try { addAll(deferredSoccer.await()) } catch (e: Exception) { Log.e(TAG, "Soccer failed: ${e.message}") }
            try { addAll(deferredBasketball.await()) } catch (e: Exception) { Log.e(TAG, "NBA failed: ${e.message}") }
            try { addAll(deferredFootball.await()) } catch (e: Exception) { Log.e(TAG, "NFL failed: ${e.message}") }
            try { addAll(deferredHockey.await()) } catch (e: Exception) { Log.e(TAG, "NHL failed: ${e.message}") }
            try { addAll(deferredBaseball.await()) } catch (e: Exception) { Log.e(TAG, "MLB failed: ${e.message}") }
            try { addAll(deferredUfc.await()) } catch (e: Exception) { Log.e(TAG, "UFC failed: ${e.message}") }
            try { addAll(deferredF1.await()) } catch (e: Exception) { Log.e(TAG, "F1 failed: ${e.message}") }
            try { addAll(deferredNascar.await()) } catch (e: Exception) { Log.e(TAG, "NASCAR failed: ${e.message}") }
        }

        // With an empty channel map this returns baseMatches unchanged, so the ESPN broadcast
        // names stay as the only channels.
        val results = enrichWithTvChannels(baseMatches, tvChannelMap)

        Log.d(TAG, "Total de partidos obtenidos: ${results.size}")
        return@withContext results
    }

    // ========== THESPORTSDB TV CHANNELS ==========

    /**
     * Obtiene canales TV de todos los eventos de un dia usando TheSportsDB.
     * Retorna un mapa de eventName(normalizado) → List<TvChannel> con nombre, logo y país.
     */
    private suspend fun fetchTheSportsDbTvChannels(dateStr: String): Map<String, List<TvChannel>> {
        // Keys are normalized event names, so listings that differ only in accents, case or a
        // leading or trailing FC/CF land in the same list.
        val channelMap = mutableMapOf<String, MutableList<TvChannel>>()
        try {
            val url = "$THESPORTSDB_TV_URL?d=$dateStr"
            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()

            // A missing body or a missing "tvevents" array both give an empty map, the same result
            // as a failed request.
            val json = JSONObject(response.body?.string() ?: return emptyMap())
            val tvEvents = json.optJSONArray("tvevents") ?: return emptyMap()

            for (i in 0 until tvEvents.length()) {
                val event = tvEvents.getJSONObject(i)
                val country = event.optString("strCountry", "")
                // The country is stored on each TvChannel, so the same event can gather several
                // entries from different countries.
                if (country !in TARGET_COUNTRIES) continue

                val channelName = event.optString("strChannel", "").trim()
                val logoUrl = event.optString("strLogo", "").trim()
                val eventName = event.optString("strEvent", "").trim()

                // Entries without a channel name or an event name could never be matched to a
                // game, so they are skipped; a blank logo is kept as null rather than an empty
                // string.
                if (channelName.isNotEmpty() && eventName.isNotEmpty()) {
                    val normalizedKey = normalizeEventName(eventName)
                    val tvChannel = TvChannel(
                        name = channelName,
                        logoUrl = logoUrl.takeIf { it.isNotEmpty() },
                        country = country
                    )
                    // Repeated listings of one event append to the same list; exact repeats are
                    // removed in the next step.
                    channelMap.getOrPut(normalizedKey) { mutableListOf() }.add(tvChannel)
                }
            }

            // Deduplicar canales de cada evento por nombre+país
            val deduped = channelMap.mapValues { (_, channels) ->
                channels.distinctBy { "${it.name}|${it.country}" }
            }

            // The count is of distinct events that have channels, not of channels.
            Log.d(TAG, "TheSportsDB: ${deduped.size} eventos con canales TV")
            return deduped
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching TheSportsDB TV channels: ${e.message}")
            return emptyMap()
        }
    }

    /**
     * Normaliza un nombre de evento para matching:
     * - Quita acentos
     * - Lowercase
     * - Quita prefijos comunes (FC, CF)
     * - Trim
     */
    private fun normalizeEventName(name: String): String {
        // Example: "Atlético Madrid FC vs Sevilla FC" becomes "atletico madrid fc vs sevilla fc",
        // loses "fc " to give "atletico madrid vs sevilla fc", then loses " fc" to give "atletico
        // madrid vs sevilla". The replacements are plain substring edits, so they apply anywhere
        // in the string, not only to whole words.
        val normalized = removeAccents(name.lowercase().trim())
        return normalized
            .replace("fc ", "").replace(" fc", "")
            .replace("cf ", "").replace(" cf", "")
            .replace("  ", " ")
            .trim()
    }

    // Mapeo de nombres de ESPN a nombres en TheSportsDB para matching fuzzy
    private val ESPN_TO_SPORTSDB_NAMES: Map<String, String> = mapOf(
        "man united" to "manchester united",
        "man city" to "manchester city",
        "tottenham" to "tottenham hotspur",
        "tottenham hotspurs" to "tottenham hotspur",
        "wolves" to "wolverhampton wanderers",
        "west ham" to "west ham united",
        "brighton" to "brighton and hove albion",
        "nottm forest" to "nottingham forest",
        "nott'm forest" to "nottingham forest",
        "newcastle" to "newcastle united",
        "leicester" to "leicester city",
        "leeds" to "leeds united",
        "sheffield utd" to "sheffield united",
        "luton" to "luton town",
        "atlético madrid" to "atletico madrid",
        "atletico madrid" to "atletico madrid",
        "real sociedad" to "real sociedad",
        "athletic bilbao" to "athletic bilbao",
        "athletic club" to "athletic bilbao",
        "celta vigo" to "celta de vigo",
        "celta" to "celta de vigo",
        "real betis" to "real betis",
        "ac milan" to "milan",
        "inter" to "inter milan",
        "inter miami" to "inter miami",
        "napoli" to "napoli",
        "roma" to "as roma",
        "lazio" to "lazio",
        "bayern" to "bayern munich",
        "bayern munich" to "bayern munich",
        "bayern munchen" to "bayern munich",
        "leverkusen" to "bayer leverkusen",
        "dortmund" to "borussia dortmund",
        "borussia dortmund" to "borussia dortmund",
        "monchengladbach" to "borussia monchengladbach",
        "gladbach" to "borussia monchengladbach",
        "rb leipzig" to "rasenballsport leipzig",
        "psg" to "paris saint-germain",
        "paris sg" to "paris saint-germain",
        "paris saint germain" to "paris saint-germain",
        "river" to "river plate",
        "boca" to "boca juniors",
        "racing" to "racing club",
        "san lorenzo" to "san lorenzo",
        "sao paulo" to "sao paulo",
        "palmeiras" to "palmeiras",
        "flamengo" to "flamengo",
        "corinthians" to "corinthians",
        "america" to "club america",
        "club america" to "club america",
        "cruz azul" to "cruz azul",
        "guadalajara" to "guadalajara",
        "chivas" to "guadalajara"
    )

    /**
     * Uses the same cleanup as normalizeEventName and then looks up the result in
     * ESPN_TO_SPORTSDB_NAMES, so an ESPN short name can reach the longer name used in TheSportsDB
     * keys; "Man United" becomes "man united" and then "manchester united". The lookup needs the
     * whole normalized name to match, and a name not in the map is returned as cleaned.
     */
    private fun normalizeTeamName(name: String): String {
        val normalized = removeAccents(name.lowercase().trim())
            .replace("fc ", "").replace(" fc", "")
            .replace("cf ", "").replace(" cf", "")
            .replace("  ", " ")
            .trim()

        // Check ESPN → SportsDB name mapping first
        val mapped = ESPN_TO_SPORTSDB_NAMES[normalized]
        if (mapped != null) return mapped

        return normalized
    }

    // ========== ESPN API (General) ==========

    internal fun fetchEspnSport(
        sport: String,
        league: String,
        dateStr: String,
        sportType: SportType,
        leagueName: String
    ): List<ScrapedMatch> {
        // dateStr must already be in yyyyMMdd form; sport and league are ESPN path segments such
        // as "basketball" and "nba".
        val url = "https://site.api.espn.com/apis/site/v2/sports/$sport/$league/scoreboard?dates=$dateStr"

        return try {
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Android)")
                .build()

            // A blocking call; getAllMatches runs it inside async on Dispatchers.IO, so it does
            // not block the main thread.
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.w(TAG, "ESPN $league returned ${response.code}")
                // Closed here because the body is never read on this path; on the success path,
                // reading the body with string() consumes it.
                response.close()
                return emptyList()
            }

            val bodyStr = response.body?.string() ?: return emptyList()
            // The prefix becomes part of each match id, so an NBA event with ESPN id 123 gets the
            // id "espn_nba_123".
            parseEspnEvents(bodyStr, sportType, leagueName, "espn_$league")
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching $leagueName: ${e.message}")
            emptyList()
        }
    }

    private fun parseEspnEvents(
        json: String,
        sportType: SportType,
        leagueName: String,
        idPrefix: String
    ): List<ScrapedMatch> {
        val matches = mutableListOf<ScrapedMatch>()
        try {
            val root = JSONObject(json)
            // A scoreboard without an "events" array counts as a day with no games rather than as
            // an error.
            val events = root.optJSONArray("events") ?: return emptyList()

            for (i in 0 until events.length()) {
                val event = events.getJSONObject(i)
                // Events that parseEspnEvent rejects return null and are skipped one by one, so a
                // single bad event does not drop the rest of the league.
                val match = parseEspnEvent(event, sportType, leagueName, idPrefix)
                if (match != null) matches.add(match)
            }
            Log.d(TAG, "ESPN $leagueName: ${matches.size} eventos")
        } catch (e: Exception) {
            // A parse failure midway keeps the matches already added, so the result can be a
            // partial list instead of an empty one.
            Log.e(TAG, "Error parsing $leagueName: ${e.message}")
        }
        return matches
    }

    private fun parseEspnEvent(
        event: JSONObject,
        sportType: SportType,
        leagueName: String,
        idPrefix: String
    ): ScrapedMatch? {
        return try {
            val eventId = event.optString("id", "")
            val dateStr = event.optString("date", "")
            val competitions = event.optJSONArray("competitions")
            // Only the first competition of an event is read; an event with no competitions
            // produces no match.
            if (competitions == null || competitions.length() == 0) return null
            val competition = competitions.getJSONObject(0)

            val competitors = competition.optJSONArray("competitors") ?: return null
            if (competitors.length() < 2) return null

            // ESPN marks each competitor with homeAway; when a tag is missing, index 0 is taken as
            // home and index 1 as away, which is why at least two competitors are required above.
            var homeCompetitor: JSONObject? = null
            var awayCompetitor: JSONObject? = null
            for (i in 0 until competitors.length()) {
                val comp = competitors.getJSONObject(i)
                when (comp.optString("homeAway", "")) {
                    "home" -> homeCompetitor = comp
                    "away" -> awayCompetitor = comp
                }
            }
            if (homeCompetitor == null) homeCompetitor = competitors.getJSONObject(0)
            if (awayCompetitor == null) awayCompetitor = competitors.getJSONObject(1)

            val homeTeamObj = homeCompetitor.optJSONObject("team")
            val awayTeamObj = awayCompetitor.optJSONObject("team")
            // The name comes from the first non-empty of team.displayName and team.name, then the
            // competitor's own displayName, and finally the literal "Home" (or "Away" below).
            val homeTeam = homeTeamObj?.optString("displayName")?.takeIf { it.isNotEmpty() }
                ?: homeTeamObj?.optString("name")?.takeIf { it.isNotEmpty() }
                ?: homeCompetitor.optString("displayName", "Home")
            val awayTeam = awayTeamObj?.optString("displayName")?.takeIf { it.isNotEmpty() }
                ?: awayTeamObj?.optString("name")?.takeIf { it.isNotEmpty() }
                ?: awayCompetitor.optString("displayName", "Away")

            val homeLogoUrl = homeTeamObj?.optString("logo")?.takeIf { it.isNotEmpty() }
            val awayLogoUrl = awayTeamObj?.optString("logo")?.takeIf { it.isNotEmpty() }

            // Both values come from the raw ESPN date string: the local display time and the sort
            // key, or "TBD" and "99:99" when it cannot be parsed.
            val (timeStr, sortTime) = parseEspnDateTime(dateStr)
            val matchDate = parseEspnDate(dateStr)

            // Status y resultado
            val status = parseEspnStatus(competition)

            // Parse broadcasts
            val broadcasts = parseEspnBroadcasts(competition, sportType)
            // Missing venue data gives an empty country string; optString also returns an empty
            // string when only the "country" key is absent.
            val country = competition.optJSONObject("venue")?.optJSONObject("address")?.optString("country") ?: ""

            ScrapedMatch(
                id = "${idPrefix}_$eventId",
                homeTeam = homeTeam,
                awayTeam = awayTeam,
                league = leagueName,
                leagueCountry = country,
                sport = sportType,
                startTime = timeStr,
                sortTime = sortTime,
                date = matchDate,
                channels = broadcasts,
                isLive = status.isLive,
                score = status.score,
                homeTeamLogo = homeLogoUrl,
                awayTeamLogo = awayLogoUrl
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing event: ${e.message}")
            null
        }
    }

    private fun parseEspnStatus(competition: JSONObject): MatchStatus {
        try {
            val statusObj = competition.optJSONObject("status")
            // An absent status object, type object or name all fall through to an empty string,
            // which counts as neither live nor finished.
            val statusType = statusObj?.optJSONObject("type")?.optString("name") ?: ""

            // Only these ESPN status names count as live; scheduled, postponed or other states
            // leave isLive false and the score null.
            val isLive = statusType in listOf(
                "STATUS_IN_PROGRESS",
                "STATUS_HALFTIME",
                "STATUS_FIRST_HALF",
                "STATUS_SECOND_HALF",
                "STATUS_END_PERIOD"
            )
            val isFinished = statusType == "STATUS_FINAL"

            var scoreStr: String? = null
            if (isLive || isFinished) {
                val comps = competition.optJSONArray("competitors")
                if (comps != null && comps.length() >= 2) {
                    var homeScore = ""
                    var awayScore = ""
                    for (i in 0 until comps.length()) {
                        val comp = comps.getJSONObject(i)
                        val homeAway = comp.optString("homeAway", "")
                        // A competitor with no "score" key counts as "0".
                        val score = comp.optString("score", "0")
                        if (homeAway == "home") homeScore = score
                        else if (homeAway == "away") awayScore = score
                    }
                    // Covers scoreboards without homeAway tags, using the same index-0-home,
                    // index-1-away rule as parseEspnEvent so that the score lines up with the team
                    // names.
                    if (homeScore.isEmpty()) homeScore = comps.getJSONObject(0).optString("score", "0")
                    if (awayScore.isEmpty()) awayScore = comps.getJSONObject(1).optString("score", "0")

                    // Example: home "2" and away "1" give "2 - 1".
                    if (homeScore.isNotEmpty() && awayScore.isNotEmpty()) {
                        scoreStr = "$homeScore - $awayScore"
                    }
                }
            }
            return MatchStatus(isLive, scoreStr)
        } catch (_: Exception) {
            // Any failure while reading the status is treated as not live with no score.
            return MatchStatus(false, null)
        }
    }

    private fun parseEspnTennisEvents(
        json: String,
        leagueName: String,
        sportKey: String,
        targetDate: String
    ): List<ScrapedMatch> {
        val matches = mutableListOf<ScrapedMatch>()
        try {
            val root = JSONObject(json)
            val events = root.optJSONArray("events") ?: return emptyList()

            for (i in 0 until events.length()) {
                val tournament = events.getJSONObject(i)
                // The short tournament name is preferred, with the full name as the fallback.
                val tournamentName = tournament.optString("shortName",
                    tournament.optString("name", ""))

                // ESPN nests tennis as tournament, then groupings, then competitions, where each
                // competition is one match; tournaments or groupings without the inner array are
                // skipped.
                val groupings = tournament.optJSONArray("groupings") ?: continue
                for (g in 0 until groupings.length()) {
                    val grouping = groupings.getJSONObject(g)
                    val competitions = grouping.optJSONArray("competitions") ?: continue

                    for (j in 0 until competitions.length()) {
                        val comp = competitions.getJSONObject(j)

                        // Filter by match date
                        val dateStr = comp.optString("date", "")
                        // Compares the first ten characters of the ESPN timestamp, which is in
                        // UTC, with the requested yyyy-MM-dd date, so a match is kept by its UTC
                        // day even when its local time falls on another day.
                        val matchDate = dateStr.take(10)
                        if (matchDate != targetDate) continue

                        val match = parseEspnTennisMatch(comp, tournamentName, leagueName, sportKey)
                        if (match != null) matches.add(match)
                    }
                }
            }
            Log.d(TAG, "ESPN $leagueName Tennis: ${matches.size} partidos")
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing $leagueName Tennis: ${e.message}")
        }
        return matches
    }

    private fun buildTennisScore(homeTeam: JSONObject, awayTeam: JSONObject): String? {
        val homeLinescores = homeTeam.optJSONArray("linescores")
        val awayLinescores = awayTeam.optJSONArray("linescores")

        // With no set data on either side, or none on the home side, there is no score string to
        // build.
        if (homeLinescores == null || awayLinescores == null || homeLinescores.length() == 0) return null

        val sets = mutableListOf<String>()
        // Only sets listed for both players are shown, so a shorter away list limits the number of
        // sets.
        val numSets = minOf(homeLinescores.length(), awayLinescores.length())

        for (i in 0 until numSets) {
            val homeSet = homeLinescores.getJSONObject(i)
            val awaySet = awayLinescores.getJSONObject(i)
            val homeScore = homeSet.optInt("value", 0)
            val awayScore = awaySet.optInt("value", 0)

            // A tiebreak count is added only to the player who lost the set. Example: home 7 and
            // away 6 with away tiebreak 5 gives "7-6(5)"; a further set of 6-3 makes the result
            // "7-6(5), 6-3".
            val homeTb = if (homeSet.has("tiebreak") && homeScore < awayScore)
                "(${homeSet.optInt("tiebreak")})" else ""
            val awayTb = if (awaySet.has("tiebreak") && awayScore < homeScore)
                "(${awaySet.optInt("tiebreak")})" else ""

            sets.add("$homeScore$homeTb-$awayScore$awayTb")
        }

        return if (sets.isNotEmpty()) sets.joinToString(", ") else null
    }

    // ========== ENRICHMENT: TV CHANNEL MATCHING ==========

    /**
     * Enriquece una lista de partidos con canales TV de TheSportsDB.
     * Hace matching por nombres de equipos normalizados.
     */
    private fun enrichWithTvChannels(
        matches: List<ScrapedMatch>,
        tvChannelMap: Map<String, List<TvChannel>>
    ): List<ScrapedMatch> {
        // Without channel data the original list is returned as is, keeping ESPN's broadcast
        // names.
        if (tvChannelMap.isEmpty()) return matches

        val enriched = mutableListOf<ScrapedMatch>()
        var matchedCount = 0

        for (match in matches) {
            val channels = findTvChannels(match, tvChannelMap)

            if (channels.isNotEmpty()) {
                matchedCount++
                // Construir broadcasts a partir de los canales TV
                val tvBroadcasts = channels.map { it.name }
                // When a match is found, the TheSportsDB channel names replace the ESPN broadcast
                // names completely instead of being merged with them; duplicates across countries
                // are removed and at most eight names are kept.
                val mergedBroadcasts = tvBroadcasts
                    .distinct()
                    .take(8) // Hasta 8 canales

                // copy keeps every other field of the match and fills both the plain channel names
                // and the full TvChannel objects with logo and country.
                enriched.add(match.copy(
                    channels = mergedBroadcasts,
                    tvChannels = channels
                ))
            } else {
                enriched.add(match)
            }
        }

        Log.d(TAG, "TV enrichment: $matchedCount/${matches.size} partidos enriquecidos con canales")
        return enriched
    }

    /**
     * Busca canales TV para un partido dado, haciendo matching fuzzy por nombres de equipos.
     */
    private fun findTvChannels(
        match: ScrapedMatch,
        tvChannelMap: Map<String, List<TvChannel>>
    ): List<TvChannel> {
        // Both names go through the ESPN-to-TheSportsDB name map so they can match TheSportsDB
        // keys, which were only normalized and never mapped.
        val homeNorm = normalizeTeamName(match.homeTeam)
        val awayNorm = normalizeTeamName(match.awayTeam)

        // 1. Exact match: "home vs away"
        val exactKey = "$homeNorm vs $awayNorm"
        val exactMatch = tvChannelMap[exactKey]
        if (exactMatch != null) return exactMatch

        // 2. Reverse match: "away vs home"
        val reverseKey = "$awayNorm vs $homeNorm"
        val reverseMatch = tvChannelMap[reverseKey]
        if (reverseMatch != null) return reverseMatch

        // 3. Contains match: key contains both team names
        for ((key, channels) in tvChannelMap) {
            // Finds keys with extra text around both names; the first key found while iterating
            // wins, so with several candidates the result depends on the map's order.
            if (key.contains(homeNorm) && key.contains(awayNorm)) {
                return channels
            }
        }

        // 4. Fuzzy match by each side of the key; requires BOTH teams to be >= 5 chars
        for ((key, channels) in tvChannelMap) {
            // If a key has no " vs ", both substringBefore and substringAfter return the whole
            // key, so each side is compared with the full event name.
            val keyLeft = key.substringBefore(" vs ").trim()
            val keyRight = key.substringAfter(" vs ").trim()

            val homeMatch = key.contains(homeNorm) || homeNorm.contains(keyLeft)
            val awayMatch = key.contains(awayNorm) || awayNorm.contains(keyRight)
            if (homeMatch && awayMatch && homeNorm.length >= 5 && awayNorm.length >= 5) {
                return channels
            }
        }

        return emptyList()
    }

    /**
     * Obtiene canales por defecto según el tipo de deporte (fallback)
     */
    private fun getDefaultChannels(sportType: SportType): List<String> {
        // Used by parseEspnBroadcasts when ESPN lists no broadcasts or its broadcast data cannot
        // be read; any sport type not listed here gets just "ESPN".
        return when (sportType) {
            SportType.SOCCER -> listOf("ESPN+", "ESPN Deportes", "Paramount+", "ViX")
            SportType.BASKETBALL -> listOf("ESPN", "TNT", "NBA TV")
            SportType.AMERICAN_FOOTBALL -> listOf("ESPN", "NFL Network", "FOX", "CBS")
            SportType.ICE_HOCKEY -> listOf("ESPN+", "TNT", "NHL Network")
            SportType.BASEBALL -> listOf("ESPN", "FOX", "MLB Network")
            SportType.UFC_MMA -> listOf("ESPN+", "ESPN")
            SportType.BOXING -> listOf("ESPN+", "DAZN", "Showtime")
            SportType.TENNIS -> listOf("ESPN+", "Tennis Channel")
            SportType.RUGBY -> listOf("ESPN+", "ESPN2")
            SportType.MOTORSPORT -> listOf("ESPN", "ESPN2")
            else -> listOf("ESPN")
        }
    }

    // ========== COMBAT SPORTS ==========

    private fun fetchEspnMma(dateStr: String): List<ScrapedMatch> {
        // The fetch steps match fetchEspnSport, but the parsing here treats each card as one fight
        // between two athletes.
        val url = "https://site.api.espn.com/apis/site/v2/sports/mma/ufc/scoreboard?dates=$dateStr"
        return try {
            val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Android)").build()
            val response = client.newCall(request).execute()
            // As in fetchEspnSport, the body is closed when it will not be read.
            if (!response.isSuccessful) { response.close(); return emptyList() }
            parseEspnMmaEvents(response.body?.string() ?: return emptyList())
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching UFC: ${e.message}")
            emptyList()
        }
    }

    private fun parseEspnMmaEvents(json: String): List<ScrapedMatch> {
        val matches = mutableListOf<ScrapedMatch>()
        try {
            val root = JSONObject(json)
            val events = root.optJSONArray("events") ?: return emptyList()
            for (i in 0 until events.length()) {
                val event = events.getJSONObject(i)
                val eventName = event.optString("name", "")
                val eventId = event.optString("id", "")
                val eventDate = event.optString("date", "")
                val competitions = event.optJSONArray("competitions")
                // Only the first competition of an event is read, and only its first two
                // competitors, so each event yields at most one bout.
                if (competitions != null && competitions.length() > 0) {
                    val competition = competitions.getJSONObject(0)
                    competition.optJSONArray("competitors")?.let { competitors ->
                        if (competitors.length() >= 2) {
                            val fighter1 = competitors.getJSONObject(0)
                            val fighter2 = competitors.getJSONObject(1)
                            // The athlete displayName is preferred, then the competitor's
                            // displayName, then "Fighter 1" or "Fighter 2".
                            val f1Name = fighter1.optJSONObject("athlete")?.optString("displayName")?.takeIf { it.isNotEmpty() }
                                ?: fighter1.optString("displayName", "Fighter 1")
                            val f2Name = fighter2.optJSONObject("athlete")?.optString("displayName")?.takeIf { it.isNotEmpty() }
                                ?: fighter2.optString("displayName", "Fighter 2")
                            val (timeStr, sortTime) = parseEspnDateTime(eventDate)
                            val matchDate = parseEspnDate(eventDate)
                            val status = parseEspnStatus(competition)
                            // Athlete headshots take the place of team logos, and the channel list
                            // is fixed rather than read from the JSON.
                            matches.add(ScrapedMatch(
                                id = "espn_ufc_$eventId",
                                homeTeam = f1Name, awayTeam = f2Name,
                                league = "UFC", leagueCountry = "USA",
                                sport = SportType.UFC_MMA,
                                startTime = timeStr, sortTime = sortTime,
                                date = matchDate,
                                channels = listOf("ESPN+", "ESPN"),
                                isLive = status.isLive, score = status.score,
                                homeTeamLogo = fighter1.optJSONObject("athlete")?.optString("headshot")?.takeIf { it.isNotEmpty() },
                                awayTeamLogo = fighter2.optJSONObject("athlete")?.optString("headshot")?.takeIf { it.isNotEmpty() }
                            ))
                        }
                    }
                } else {
                    // An event with no competitions still appears as an entry named after the
                    // event, with an empty second name, not live and with no score, so an
                    // announced card is not hidden.
                    val (timeStr, sortTime) = parseEspnDateTime(eventDate)
                    val matchDate = parseEspnDate(eventDate)
                    matches.add(ScrapedMatch(
                        id = "espn_ufc_$eventId", homeTeam = eventName, awayTeam = "",
                        league = "UFC", leagueCountry = "USA", sport = SportType.UFC_MMA,
                        startTime = timeStr, sortTime = sortTime, date = matchDate,
                        channels = listOf("ESPN+", "ESPN"),
                        isLive = false, score = null
                    ))
                }
            }
            Log.d(TAG, "ESPN UFC: ${matches.size} eventos")
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing UFC: ${e.message}")
        }
        return matches
    }

    // ========== RACING ==========

    private fun fetchEspnRacing(series: String, dateStr: String, leagueName: String): List<ScrapedMatch> {
        // Same request pattern as the other ESPN fetchers, using the racing path for the given
        // series slug.
        val url = "https://site.api.espn.com/apis/site/v2/sports/racing/$series/scoreboard?dates=$dateStr"
        return try {
            val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Android)").build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) { response.close(); return emptyList() }
            parseEspnRacingEvents(response.body?.string() ?: return emptyList(), leagueName, series)
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching $leagueName: ${e.message}")
            emptyList()
        }
    }

    private fun parseEspnRacingEvents(json: String, leagueName: String, series: String): List<ScrapedMatch> {
        val matches = mutableListOf<ScrapedMatch>()
        try {
            val root = JSONObject(json)
            val events = root.optJSONArray("events") ?: return emptyList()
            for (i in 0 until events.length()) {
                val event = events.getJSONObject(i)
                val eventName = event.optString("name", "Race")
                val eventId = event.optString("id", "")
                val eventDate = event.optString("date", "")
                val circuit = event.optJSONObject("circuit")
                // A missing circuit gives an empty name; optString also yields an empty string
                // when only "fullName" is missing.
                val circuitName = circuit?.optString("fullName") ?: ""
                val (timeStr, sortTime) = parseEspnDateTime(eventDate)
                val matchDate = parseEspnDate(eventDate)
                val statusType = event.optJSONObject("status")?.optJSONObject("type")?.optString("name") ?: ""
                // Racing reads status from the event rather than a competition, and only
                // STATUS_IN_PROGRESS counts as live.
                val isLive = statusType == "STATUS_IN_PROGRESS"
                // Channels are fixed per series and not read from the response; a series other
                // than "f1" or "nascar" gets just "ESPN".
                val broadcasts = when (series) {
                    "f1" -> listOf("ESPN", "ESPN2", "ESPN Deportes")
                    "nascar" -> listOf("FOX", "FS1", "NBC", "USA Network")
                    else -> listOf("ESPN")
                }
                // The race name fills the home slot and the circuit name the away slot, so the
                // list can show races like other events; races never carry a score.
                matches.add(ScrapedMatch(
                    id = "espn_${series}_$eventId",
                    homeTeam = eventName, awayTeam = circuitName,
                    league = leagueName, leagueCountry = "International",
                    sport = SportType.MOTORSPORT,
                    startTime = timeStr, sortTime = sortTime,
                    date = matchDate, channels = broadcasts, isLive = isLive,
                    score = null
                ))
            }
            Log.d(TAG, "ESPN $leagueName: ${matches.size} eventos")
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing $leagueName: ${e.message}")
        }
        return matches
    }

    // ========== TENNIS ==========

    internal fun fetchEspnTennis(league: String, dateStr: String, leagueName: String): List<ScrapedMatch> {
        // dateStr must be yyyyMMdd: it goes into the URL as is and is reformatted below for the
        // per-match date filter.
        val url = "https://site.api.espn.com/apis/site/v2/sports/tennis/$league/scoreboard?dates=$dateStr"
        return try {
            val request = Request.Builder().url(url)
                .header("User-Agent", "Mozilla/5.0 (Android)").build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Log.w(TAG, "ESPN $leagueName Tennis returned ${response.code}")
                response.close()
                return emptyList()
            }
            val bodyStr = response.body?.string() ?: return emptyList()
            // Takes characters 0 to 3, 4 to 5 and 6 to 7 and joins them with dashes to get
            // yyyy-MM-dd, the form ESPN timestamps start with; a string shorter than eight
            // characters makes substring throw, and the catch below turns that into an empty list.
            val formattedDate = "${dateStr.take(4)}-${dateStr.substring(4, 6)}-${dateStr.substring(6, 8)}"
            parseEspnTennisEvents(bodyStr, leagueName, league, formattedDate)
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching $leagueName Tennis: ${e.message}")
            emptyList()
        }
    }

    private fun getTennisCompetitorName(competitor: JSONObject): String {
        return when (competitor.optString("type", "")) {
            "athlete" -> {
                // For a single player the shortName is preferred over displayName; "TBD" marks a
                // slot with no usable name.
                competitor.optJSONObject("athlete")?.optString("shortName")?.takeIf { it.isNotEmpty() } ?: competitor.optJSONObject("athlete")?.optString("displayName")?.takeIf { it.isNotEmpty() } ?: "TBD"
            }
            "team" -> {
                // For doubles the roster's shortDisplayName is preferred over displayName.
                competitor.optJSONObject("roster")?.optString("shortDisplayName")?.takeIf { it.isNotEmpty() } ?: competitor.optJSONObject("roster")?.optString("displayName")?.takeIf { it.isNotEmpty() } ?: "TBD"
            }
            else -> "TBD"
        }
    }

    /**
     * Returns the flag image link, which stands in for the team logo; a doubles pair takes the
     * flag of the first roster athlete.
     */
    private fun getTennisCompetitorFlag(competitor: JSONObject): String? {
        val type = competitor.optString("type", "")
        return when (type) {
            "athlete" -> {
                val athleteFlag = competitor.optJSONObject("athlete")?.optJSONObject("flag")
                athleteFlag?.optString("href")
            }
            "team" -> {
                val roster = competitor.optJSONObject("roster")
                val athletes = roster?.optJSONArray("athletes")
                if (athletes != null && athletes.length() > 0) {
                    athletes.getJSONObject(0).optJSONObject("flag")?.optString("href")
                } else null
            }
            else -> null
        }
    }

    private fun parseEspnTennisMatch(
        competition: JSONObject, tournamentName: String,
        leagueName: String, sportKey: String
    ): ScrapedMatch? {
        return try {
            val compId = competition.optString("id", "")
            val dateStr = competition.optString("date", "")
            val competitors = competition.optJSONArray("competitors") ?: return null
            if (competitors.length() < 2) return null

            // ESPN coloca jugadores en 'homeAway' (home/away), no 'order'
            var player1: JSONObject? = null
            var player2: JSONObject? = null
            for (i in 0 until competitors.length()) {
                val comp = competitors.getJSONObject(i)
                when (comp.optString("homeAway", "")) {
                    "home" -> player1 = comp
                    "away" -> player2 = comp
                }
            }
            // Same home/away fallback as parseEspnEvent: index 0 is player 1 and index 1 is player
            // 2 when homeAway tags are missing.
            if (player1 == null) player1 = competitors.getJSONObject(0)
            if (player2 == null) player2 = competitors.getJSONObject(1)

            val player1Name = getTennisCompetitorName(player1)
            val player2Name = getTennisCompetitorName(player2)
            // A match is dropped only when both slots are undetermined; one known player against
            // "TBD" is still listed.
            if (player1Name == "TBD" && player2Name == "TBD") return null

            val homeFlag = getTennisCompetitorFlag(player1)
            val awayFlag = getTennisCompetitorFlag(player2)

            val (timeStr, sortTime) = parseEspnDateTime(dateStr)
            val matchDate = parseEspnDate(dateStr)

            val statusType = competition.optJSONObject("status")?.optJSONObject("type")?.optString("name") ?: ""
            // Tennis uses a shorter live list than parseEspnStatus, and STATUS_WALKOVER also
            // counts as finished so any recorded sets are shown.
            val isLive = statusType in listOf("STATUS_IN_PROGRESS", "STATUS_END_PERIOD")
            val isFinished = statusType == "STATUS_FINAL" || statusType == "STATUS_WALKOVER"

            var scoreStr: String? = if (isLive || isFinished) buildTennisScore(player1, player2) else null

            val broadcasts = parseEspnBroadcasts(competition, SportType.TENNIS)

            // optString with a default of "" and the trailing elvis both give an empty round when
            // the data is missing, and then no round suffix is added.
            val round = competition.optJSONObject("round")?.optString("displayName", "") ?: ""
            // Builds a label such as "<leagueName> - <tournament> (QF)".
            val tournPhase = buildString {
                append(leagueName)
                append(" - ")
                append(tournamentName)
                if (round.isNotEmpty()) {
                    // Examples: "Round 2" becomes "R2", "Quarterfinal" becomes "QF", and
                    // "Qualifying Round 1" becomes "QRound 1" and then "QR1".
                    val roundShort = round
                        .replace("Qualifying ", "Q")
                        .replace("Round ", "R")
                        .replace("Quarterfinal", "QF")
                        .replace("Semifinal", "SF")
                        .replace("Final", "F")
                    append(" ($roundShort)")
                }
            }

            ScrapedMatch(
                id = "espn_tennis_${sportKey}_$compId",
                homeTeam = player1Name, awayTeam = player2Name,
                league = tournPhase, leagueCountry = "International",
                sport = SportType.TENNIS,
                startTime = timeStr, sortTime = sortTime,
                date = matchDate, channels = broadcasts,
                isLive = isLive, score = scoreStr,
                homeTeamLogo = homeFlag, awayTeamLogo = awayFlag
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing tennis match: ${e.message}")
            null
        }
    }

    // ========== SOCCER (ESPN) ==========

    internal val ESPN_SOCCER_LEAGUES = listOf(
        "uefa.champions" to "Champions League",
        "uefa.europa" to "Europa League",
        "uefa.europa.conf" to "Conference League",
        "esp.1" to "La Liga",
        "eng.1" to "Premier League",
        "ita.1" to "Serie A",
        "ger.1" to "Bundesliga",
        "fra.1" to "Ligue 1",
        "arg.1" to "Liga Argentina",
        "bra.1" to "Brasileirão",
        "mex.1" to "Liga MX",
        "usa.1" to "MLS",
        "conmebol.libertadores" to "Copa Libertadores",
        "conmebol.sudamericana" to "Copa Sudamericana",
        "ned.1" to "Eredivisie",
        "por.1" to "Primeira Liga",
        "esp.copa_del_rey" to "Copa del Rey",
        "eng.fa" to "FA Cup",
        "eng.league_cup" to "EFL Cup",
        "fifa.friendly" to "Friendly"
    )

    /**
     * Sends one request per entry in ESPN_SOCCER_LEAGUES, twenty in all, at the same time;
     * awaitAll returns results in list order, so matches are grouped by league in the order of
     * that list.
     */
    private suspend fun fetchAllSoccerLeagues(dateStr: String): List<ScrapedMatch> = withContext(Dispatchers.IO) {
        val matches = mutableListOf<ScrapedMatch>()
        // Fetch all ESPN leagues in parallel
        val espnJobs = ESPN_SOCCER_LEAGUES.map { (slug, name) ->
            async {
                // fetchEspnSoccerLeague turns any exception into an empty list, so one league
                // failing does not cancel the others or make awaitAll throw.
                fetchEspnSoccerLeague(slug, name, dateStr)
            }
        }
        espnJobs.awaitAll().forEach { matches.addAll(it) }
        matches
    }

    internal fun fetchEspnSoccerLeague(leagueSlug: String, leagueName: String, dateStr: String): List<ScrapedMatch> {
        // leagueSlug is ESPN's league code, such as "eng.1", and is placed directly into the URL
        // path.
        val url = "https://site.api.espn.com/apis/site/v2/sports/soccer/$leagueSlug/scoreboard?dates=$dateStr"
        return try {
            val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Android)").build()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) { response.close(); return emptyList() }
            // Soccer events reuse the general parseEspnEvent with a slug-based id prefix, for
            // example "espn_soccer_eng.1_<id>".
            parseEspnSoccerEvents(response.body?.string() ?: return emptyList(), leagueName, leagueSlug)
        } catch (e: Exception) {
            // Errors are dropped without logging, so a failing league just adds nothing.
            emptyList()
        }
    }

    private fun parseEspnSoccerEvents(json: String, leagueName: String, leagueSlug: String): List<ScrapedMatch> {
        val matches = mutableListOf<ScrapedMatch>()
        try {
            val root = JSONObject(json)
            val events = root.optJSONArray("events") ?: return emptyList()
            for (i in 0 until events.length()) {
                val event = events.getJSONObject(i)
                // The slug in the prefix keeps ids from different leagues apart even if ESPN
                // reuses an event id.
                val match = parseEspnEvent(event, SportType.SOCCER, leagueName, "espn_soccer_$leagueSlug")
                if (match != null) matches.add(match)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing $leagueName: ${e.message}")
        }
        return matches
    }

    // ========== HELPERS ==========

    private fun parseEspnDate(dateTimeStr: String): String {
        return try {
            // The first ten characters of an ESPN timestamp are its yyyy-MM-dd UTC date; a shorter
            // string is returned as it is.
            dateTimeStr.take(10)
        } catch (_: Exception) {
            dateFormat.format(Date())
        }
    }

    private fun parseEspnDateTime(dateTimeStr: String): Pair<String, String> {
        return try {
            // A new parser is made on each call, so parallel fetches never share this parser's
            // state; it is set to UTC because the pattern reads the trailing Z as a literal
            // character, not as a time zone.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US)
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            // A parse failure returns "TBD" with the sort key "99:99", which compares after any
            // real HH:mm string and so puts events without a time last.
            val date = inputFormat.parse(dateTimeStr) ?: return Pair("TBD", "99:99")
            // The shared output formatters are locked while in use because several fetches running
            // on IO threads can call this at the same time.
            val timeStr = synchronized(outputTimeFormat) { outputTimeFormat.format(date).lowercase() }
            val sortTimeStr = synchronized(sortTimeFormat) { sortTimeFormat.format(date) }
            Pair(timeStr, sortTimeStr)
        } catch (_: Exception) {
            try {
                // Second attempt for timestamps that include seconds; the first pattern throws on
                // them and control ends up here.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = inputFormat.parse(dateTimeStr) ?: return Pair("TBD", "99:99")
                val timeStr = synchronized(outputTimeFormat) { outputTimeFormat.format(date).lowercase() }
                val sortTimeStr = synchronized(sortTimeFormat) { sortTimeFormat.format(date) }
                Pair(timeStr, sortTimeStr)
            } catch (_: Exception) {
                // Both patterns failed, so the event gets the same "TBD" and "99:99" pair.
                Pair("TBD", "99:99")
            }
        }
    }

    private fun parseEspnBroadcasts(competition: JSONObject, sportType: SportType): List<String> {
        val channels = mutableListOf<String>()
        try {
            // geoBroadcasts
            val geoBroadcasts = competition.optJSONArray("geoBroadcasts")
            if (geoBroadcasts != null) {
                for (i in 0 until geoBroadcasts.length()) {
                    val broadcast = geoBroadcasts.getJSONObject(i)
                    val shortName = broadcast.optJSONObject("media")?.optString("shortName") ?: ""
                    if (shortName.isNotEmpty()) {
                        channels.add(shortName)
                    }
                }
            }

            // broadcasts array
            val broadcasts = competition.optJSONArray("broadcasts")
            if (broadcasts != null) {
                for (i in 0 until broadcasts.length()) {
                    val broadcast = broadcasts.getJSONObject(i)
                    val names = broadcast.optJSONArray("names")
                    if (names != null) {
                        for (j in 0 until names.length()) {
                            channels.add(names.getString(j))
                        }
                    }
                }
            }

            // Si no hay broadcasts, usar canales por defecto del tipo de deporte
            if (channels.isEmpty()) {
                channels.addAll(getDefaultChannels(sportType))
            }
        } catch (_: Exception) {
            channels.addAll(getDefaultChannels(sportType))
        }

        // Duplicates from the two arrays are removed, keeping first occurrences, and at most five
        // names are returned.
        return channels.distinct().take(5)
    }

    private fun removeAccents(text: String): String {
        // NFD decomposition splits a letter like "é" into "e" plus a combining accent, and the
        // regex then removes the accent, so "é" becomes "e".
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        return Regex("[\\p{InCombiningDiacriticalMarks}]").replace(normalized, "")
    }
}

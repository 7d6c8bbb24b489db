/*
 * Loads one day's list of sports matches, either from a JSON cache in SharedPreferences or from
 * SportsApiService, links each match to a playlist channel and publishes everything through one
 * Compose state object. loadAllMatches chooses between cache and network. Network results are
 * stored by saveToCache, and both paths then go through processMatches, which enriches the
 * matches, rebuilds the category counts and calls applyFilter to derive the filtered and grouped
 * list. Three jobs are kept, and starting any of them first cancels its previous run. The
 * focus-navigation methods move focus between the category bar and the match list and call
 * selectCategory, so the filter follows the focus.
 */
package com.brivero.proplayer.ui.sports

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.api.SportsApiService
import com.brivero.proplayer.data.repository.PlaylistRepository
import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportCategory
import com.brivero.proplayer.data.scraper.models.SportType
import com.brivero.proplayer.data.scraper.models.TvChannel
import com.brivero.proplayer.data.security.SecureLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * ViewModel para Sports Guide V2
 * Con caché de horarios
 */
@HiltViewModel
class SportsGuideViewModelV2 @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    companion object {
        private const val TAG = "SportsGuideVM2"
        /**
         * 3,600,000 ms. Each tick calls loadAllMatches with forceRefresh = true, so auto-refresh
         * always goes to the APIs and never reads the cache.
         */
        private const val REFRESH_INTERVAL_MS = 60 * 60 * 1000L  // 1 hora (auto-refresh)
        /**
         * 86,400,000 ms, compared in isCacheValid against the time stored under KEY_CACHE_TIME; it
         * only matters for loads that are not forced.
         */
        private const val CACHE_DURATION_MS = 24 * 60 * 60 * 1000L  // 24 horas de caché
        private const val PREFS_NAME = "sports_guide_cache"
        /**
         * The three keys are written in one edit by saveToCache and removed together by
         * clearCache, so only one date's list is stored at a time and saving another date replaces
         * it.
         */
        private const val KEY_CACHE_DATA = "cached_matches"
        private const val KEY_CACHE_DATE = "cached_date"
        private const val KEY_CACHE_TIME = "cached_time"

        /**
         * This order fixes the category bar order and the meaning of focusedCategoryIndex. ALL is
         * at index 0. Sports outside this list never get their own category, but their matches are
         * still counted and shown under ALL.
         */
        private val FIXED_SPORTS = listOf(
            SportType.ALL,
            SportType.SOCCER,
            SportType.BASKETBALL,
            SportType.AMERICAN_FOOTBALL,
            SportType.ICE_HOCKEY,
            SportType.BASEBALL,
            SportType.TENNIS,
            SportType.UFC_MMA,
            SportType.BOXING,
            SportType.RUGBY,
            SportType.MOTORSPORT
        )
    }

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Every update replaces the whole object through copy, so Compose readers never see a
     * half-applied change; applyFilter switches to Main before writing it.
     */
    var state by mutableStateOf(SportsGuideUiState())
        private set

    /**
     * A running refreshJob makes non-forced loads return early; filterJob is cancelled on each new
     * filter so only the latest selection writes its results.
     */
    private var refreshJob: Job? = null
    private var autoRefreshJob: Job? = null
    private var filterJob: Job? = null

    init {
        // The yyyy-MM-dd strings are the same keys that the cache compares and that loadAllMatches
        // parses back into a Date; both use the device's default time zone.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val tomorrow = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
            Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000)
        )
        // Categories start with count 0 and ALL marked selected, so the bar can render before any
        // data arrives.
        state = state.copy(
            selectedDate = today,
            availableDates = listOf(today, tomorrow),
            categories = FIXED_SPORTS.map { sport ->
                SportCategory(sport, 0, sport == SportType.ALL)
            }
        )
        // The first load is not forced, so a cached list for this date younger than 24 hours is
        // used instead of the APIs.
        loadAllMatches()
        // The loop waits a full hour before its first tick, so it never overlaps this first load.
        startAutoRefresh()
    }

    // ══════════════════════════════ CACHÉ ══════════════════════════════

    /**
     * Verifica si hay caché válido para la fecha dada
     */
    private fun isCacheValid(forDate: String): Boolean {
        val cachedDate = prefs.getString(KEY_CACHE_DATE, null)
        // With no stored time getLong returns 0, which makes the age enormous; together with a
        // null date this always yields false.
        val cachedTime = prefs.getLong(KEY_CACHE_TIME, 0)
        val now = System.currentTimeMillis()

        // El caché es válido si la fecha coincide y no ha expirado
        val valid = cachedDate == forDate && (now - cachedTime) < CACHE_DURATION_MS
        // Age is printed in whole minutes by integer division, e.g. 150,000 ms shows as 2min.
        SecureLogger.d(TAG, "Cache valid=$valid for date=$forDate (cached=$cachedDate, age=${(now - cachedTime) / 60000}min)")
        return valid
    }

    /**
     * Carga datos del caché
     */
    private fun loadFromCache(): List<ScrapedMatch>? {
        // A missing entry returns null, and loadAllMatches then falls back to the APIs.
        val cachedJson = prefs.getString(KEY_CACHE_DATA, null) ?: return null

        // A single bad entry, such as a missing required key or a sport name that
        // SportType.valueOf no longer knows, discards the whole cache and returns null.
        return try {
            val jsonArray = JSONArray(cachedJson)
            val matches = mutableListOf<ScrapedMatch>()

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)

                val tvChannels = mutableListOf<TvChannel>()
                obj.optJSONArray("tvChannels")?.let { channelsArray ->
                    for (j in 0 until channelsArray.length()) {
                        val ch = channelsArray.getJSONObject(j)
                        tvChannels.add(
                            TvChannel(
                                name = ch.getString("name"),
                                logoUrl = ch.optString("logoUrl", "").ifEmpty { null },
                                country = ch.optString("country", "").ifEmpty { null }
                            )
                        )
                    }
                }

                matches.add(
                    ScrapedMatch(
                        id = obj.getString("id"),
                        homeTeam = obj.getString("homeTeam"),
                        awayTeam = obj.getString("awayTeam"),
                        league = obj.getString("league"),
                        leagueCountry = obj.optString("leagueCountry", ""),
                        sport = SportType.valueOf(obj.getString("sport")),
                        startTime = obj.getString("startTime"),
                        date = obj.getString("date"),
                        channels = List(obj.getJSONArray("channels").length()) {
                            obj.getJSONArray("channels").getString(it)
                        },
                        isLive = obj.optBoolean("isLive", false),
                        score = obj.optString("score", null),
                        homeTeamLogo = obj.optString("homeTeamLogo", "").ifEmpty { null },
                        awayTeamLogo = obj.optString("awayTeamLogo", "").ifEmpty { null },
                        tvChannels = tvChannels
                    )
                )
            }

            SecureLogger.d(TAG, "Loaded ${matches.size} matches from cache")
            matches
        } catch (e: Exception) {
            SecureLogger.e(TAG, "Error loading cache: ${e.message}")
            null
        }
    }

    /**
     * Procesa partidos y actualiza el estado
     */
    private suspend fun processMatches(allMatches: List<ScrapedMatch>) {
        // Enrichment runs on every load, including cache hits, because saveToCache stores the raw
        // API list before enrichment.
        val matchesWithTv = enrichMatchesWithPlaylist(allMatches)
        val categories = buildFixedCategories(matchesWithTv)

        val live = matchesWithTv.filter { it.isLive }
        val upcoming = matchesWithTv.filter { !it.isLive }.sortedBy { it.sortTime }

        // filteredMatches here is an interim list covering every sport; applyFilter replaces it
        // with the selected category and is the only place that builds matchListItems.
        state = state.copy(
            isLoading = false,
            isRefreshing = false,
            matches = matchesWithTv,
            filteredMatches = live + upcoming,
            liveMatches = live,
            categories = categories,
            error = null,
            lastUpdated = System.currentTimeMillis()
        )

        applyFilter(state.selectedCategory)
        SecureLogger.d(TAG, "Loaded ${matchesWithTv.size} total matches")
    }

    /**
     * Guarda datos en caché
     */
    private fun saveToCache(matches: List<ScrapedMatch>, date: String) {
        // Any failure while building the JSON happens before the edit, so the previously stored
        // cache stays as it was.
        try {
            val jsonArray = JSONArray()

            matches.forEach { match ->
                val obj = JSONObject().apply {
                    put("id", match.id)
                    put("homeTeam", match.homeTeam)
                    put("awayTeam", match.awayTeam)
                    put("league", match.league)
                    put("leagueCountry", match.leagueCountry)
                    put("sport", match.sport.name)
                    put("startTime", match.startTime)
                    put("date", match.date)
                    // Nulls in the logo fields are dropped as keys by org.json and read back as
                    // null in loadFromCache.
                    put("channels", JSONArray(match.channels))
                    put("isLive", match.isLive)
                    put("score", match.score)
                    put("homeTeamLogo", match.homeTeamLogo)
                    put("awayTeamLogo", match.awayTeamLogo)

                    val channelsArray = JSONArray()
                    match.tvChannels.forEach { tv ->
                        channelsArray.put(JSONObject().apply {
                            put("name", tv.name)
                            // Null is stored as an empty string because a null put would drop the
                            // key; loadFromCache reverses this.
                            put("logoUrl", tv.logoUrl ?: "")
                            put("country", tv.country ?: "")
                        })
                    }
                    put("tvChannels", channelsArray)
                }
                jsonArray.put(obj)
            }

            // Data, date and time go in one edit so the stored date always describes the stored
            // list; apply writes to disk in the background.
            prefs.edit()
                .putString(KEY_CACHE_DATA, jsonArray.toString())
                .putString(KEY_CACHE_DATE, date)
                .putLong(KEY_CACHE_TIME, System.currentTimeMillis())
                .apply()

            SecureLogger.d(TAG, "Saved ${matches.size} matches to cache")
        } catch (e: Exception) {
            SecureLogger.e(TAG, "Error saving cache: ${e.message}")
        }
    }

    /**
     * Auto-refresh cada hora
     */
    private fun startAutoRefresh() {
        // Cancelling first keeps repeated calls from running two loops.
        autoRefreshJob?.cancel()
        autoRefreshJob = viewModelScope.launch {
            while (isActive) {
                delay(REFRESH_INTERVAL_MS)
                // A tick that finds a load already in progress is skipped, and the next attempt
                // comes an hour later.
                if (!state.isLoading && !state.isRefreshing) {
                    loadAllMatches(forceRefresh = true)
                }
            }
        }
    }

    /**
     * Limpia el caché
     */
    fun clearCache() {
        // Only storage is cleared; the shown state and running jobs are kept, and the next
        // non-forced load goes to the APIs.
        prefs.edit()
            .remove(KEY_CACHE_DATA)
            .remove(KEY_CACHE_DATE)
            .remove(KEY_CACHE_TIME)
            .apply()
        SecureLogger.d(TAG, "Cache cleared")
    }

    // ══════════════════════════════ CARGA DE PARTIDOS ══════════════════════════════

    fun loadAllMatches(forceRefresh: Boolean = false) {
        // A non-forced call while a load runs is ignored; a forced call cancels it and starts
        // over, e.g. a manual refresh during the first load restarts it from the network.
        if (refreshJob?.isActive == true && !forceRefresh) return

        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // The cache is saved under this captured date, while the parse below reads
            // selectedDate again.
            val targetDate = state.selectedDate

            // Intentar cargar del caché si no es refresh forzado
            if (!forceRefresh && isCacheValid(targetDate)) {
                val cachedMatches = loadFromCache()
                // An empty cached list counts as a miss, so a day cached with zero matches is
                // fetched again.
                if (cachedMatches != null && cachedMatches.isNotEmpty()) {
                    SecureLogger.d(TAG, "Using cached data: ${cachedMatches.size} matches")
                    processMatches(cachedMatches)
                    return@launch
                }
            }

            // No hay caché válido, cargar de las APIs
            state = state.copy(
                isLoading = state.matches.isEmpty(),
                isRefreshing = state.matches.isNotEmpty(),
                error = null
            )

            try {
                SecureLogger.d(TAG, "Fetching matches from Sports APIs...")

                // Parsear fecha seleccionada
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // An unparseable date falls back to today's Date, but the results are still cached
                // under the original string.
                val targetDateParsed = try {
                    dateFormat.parse(state.selectedDate) ?: Date()
                } catch (e: Exception) {
                    Date()
                }

                // Llamar a las APIs
                val allMatches = SportsApiService.getAllMatches(targetDateParsed)

                SecureLogger.d(TAG, "APIs returned ${allMatches.size} matches")

                // Guardar en caché
                saveToCache(allMatches, targetDate)

                // Procesar y mostrar
                processMatches(allMatches)

            } catch (e: Exception) {
                // Cancellation from a newer load or from onCleared is rethrown so it is not shown
                // as an error.
                if (e is CancellationException) throw e
                SecureLogger.e(TAG, "Error loading matches: ${e.message}")
                // Previous matches stay in the state; only the flags and the error text change.
                state = state.copy(
                    isLoading = false,
                    isRefreshing = false,
                    error = "Error: ${e.message}"
                )
            }
        }
    }

    fun refresh() {
        loadAllMatches(forceRefresh = true)
    }

    // ══════════════════════════════ FILTROS ══════════════════════════════

    private fun buildFixedCategories(matches: List<ScrapedMatch>): List<SportCategory> {
        // ALL counts every match, including sports outside FIXED_SPORTS. For example, 5 SOCCER and
        // 2 TENNIS matches give ALL 7, SOCCER 5, TENNIS 2 and 0 for the rest.
        val sportCounts = matches.groupBy { it.sport }.mapValues { it.value.size }
        return FIXED_SPORTS.map { sport ->
            val count = when (sport) {
                SportType.ALL -> matches.size
                else -> sportCounts[sport] ?: 0
            }
            SportCategory(sport, count, state.selectedCategory == sport)
        }
    }

    fun setTvMode(isTv: Boolean) {
        state = state.copy(isTvMode = isTv)
    }

    fun selectCategory(sport: SportType) {
        // If the sport is not in the bar, the index is -1 and the previous focus index is kept;
        // the match focus always resets to 0.
        val index = state.categories.indexOfFirst { it.type == sport }
        state = state.copy(
            selectedCategory = sport,
            focusArea = FocusArea.CATEGORIES,
            focusedCategoryIndex = if (index >= 0) index else state.focusedCategoryIndex,
            focusedMatchIndex = 0
        )
        applyFilter(sport)
    }

    private fun applyFilter(sport: SportType?) {
        filterJob?.cancel()
        // The filter runs on Default and reads state.matches when it starts; cancelling the
        // previous job means that fast category moves only show the last result.
        filterJob = viewModelScope.launch(Dispatchers.Default) {
            val filteredMatches = if (sport == SportType.ALL) {
                state.matches
            } else {
                state.matches.filter { it.sport == sport }
            }

            val liveMatches = filteredMatches.filter { it.isLive }
            val upcomingMatches = filteredMatches.filter { !it.isLive }.sortedBy { it.sortTime }
            // Live matches first, then upcoming ones by ascending sortTime, the same order that
            // processMatches uses.
            val sortedFiltered = liveMatches + upcomingMatches
            val listItems = buildMatchListItems(sortedFiltered)

            withContext(Dispatchers.Main) {
                state = state.copy(
                    filteredMatches = sortedFiltered,
                    liveMatches = liveMatches,
                    categories = state.categories.map { it.copy(isSelected = it.type == sport) },
                    matchListItems = listItems
                )
            }
        }
    }

    /**
     * Leagues are ordered by their number of live matches, with ties kept in first-appearance
     * order because groupBy and the sort preserve order. With league A (2 matches, 1 live) and
     * league B (1 match, none live) the result is Header(A,2,0), Match(m1,0,1), Match(m2,1,2),
     * Header(B,1,3), Match(m3,2,4). The last argument is the position in this flat list, and
     * globalIndex counts matches only in this grouped order, which can differ from the order of
     * filteredMatches.
     */
    private fun buildMatchListItems(matches: List<ScrapedMatch>): List<MatchListItem> {
        val items = mutableListOf<MatchListItem>()
        var globalIndex = 0

        matches
            .groupBy { it.league }
            .toList()
            .sortedByDescending { (_, leagueMatches) -> leagueMatches.count { m -> m.isLive } }
            .forEach { (league, leagueMatches) ->
                items.add(MatchListItem.Header(league, leagueMatches.size, items.size))
                leagueMatches.forEach { match ->
                    items.add(MatchListItem.Match(match, globalIndex++, items.size))
                }
            }

        return items
    }

    // ══════════════════════════════ ENRIQUECIMIENTO TV ══════════════════════════════

    private suspend fun enrichMatchesWithPlaylist(matches: List<ScrapedMatch>): List<ScrapedMatch> {
        // Playlist lookups run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            playlistRepository.getPlaylist()

            matches
                .map { match ->
                    var matchedTvName: String? = null
                    var matchedUrl: String? = null

                    // The first channel name of the match that the playlist recognises wins.
                    for (tvChannel in match.channels) {
                        val playlistChannel = playlistRepository.findMatch(tvChannel)
                        if (playlistChannel != null) {
                            matchedUrl = playlistChannel.url
                            matchedTvName = playlistChannel.name
                            break
                        }
                    }

                    if (matchedUrl == null) {
                        // If no listed channel matches, a generic channel is looked up by the
                        // sport's emoji and the league.
                        val genericChannel = playlistRepository.findPassChannel(match.sport.emoji, match.league)
                        if (genericChannel != null) {
                            matchedUrl = genericChannel.url
                            matchedTvName = genericChannel.name
                        }
                    }

                    val updatedMatch = if (matchedTvName != null) {
                        // The playlist's name moves to the front without duplicates: [X, Y, Z]
                        // matched as Y gives [Y, X, Z], while a playlist name W that is not in the
                        // list gives [W, X, Y, Z].
                        match.copy(channels = listOf(matchedTvName) + match.channels.filter { it != matchedTvName })
                    } else {
                        match
                    }

                    updatedMatch
                }
        }
    }

    // ══════════════════════════════ NAVEGACIÓN ══════════════════════════════

    fun moveFocusDown() {
        // Down from the bar enters the list at its first match only when the list is non-empty;
        // inside the list, focus stops at the last index.
        when (state.focusArea) {
            FocusArea.CATEGORIES -> {
                if (state.filteredMatches.isNotEmpty()) {
                    state = state.copy(focusArea = FocusArea.MATCHES, focusedMatchIndex = 0)
                }
            }
            FocusArea.MATCHES -> {
                if (state.focusedMatchIndex < state.filteredMatches.size - 1) {
                    state = state.copy(focusedMatchIndex = state.focusedMatchIndex + 1)
                }
            }
        }
    }

    fun moveFocusUp() {
        when (state.focusArea) {
            FocusArea.CATEGORIES -> {}
            FocusArea.MATCHES -> {
                if (state.focusedMatchIndex > 0) {
                    state = state.copy(focusedMatchIndex = state.focusedMatchIndex - 1)
                } else {
                    // Up from the first match returns focus to the category bar.
                    state = state.copy(focusArea = FocusArea.CATEGORIES, focusedMatchIndex = 0)
                }
            }
        }
    }

    /**
     * Moving right also selects the new category, so the list follows the focus; at the last index
     * nothing happens.
     */
    fun moveCategoryRight() {
        val maxIndex = state.categories.size - 1
        if (state.focusedCategoryIndex < maxIndex) {
            val newIndex = state.focusedCategoryIndex + 1
            state = state.copy(focusArea = FocusArea.CATEGORIES, focusedCategoryIndex = newIndex)
            state.categories.getOrNull(newIndex)?.let { selectCategory(it.type) }
        }
    }

    fun moveCategoryLeft() {
        if (state.focusedCategoryIndex > 0) {
            val newIndex = state.focusedCategoryIndex - 1
            state = state.copy(focusArea = FocusArea.CATEGORIES, focusedCategoryIndex = newIndex)
            state.categories.getOrNull(newIndex)?.let { selectCategory(it.type) }
        }
    }

    /**
     * An out-of-range focus index does nothing.
     */
    fun selectFocusedCategory() {
        state.categories.getOrNull(state.focusedCategoryIndex)?.let {
            selectCategory(it.type)
        }
    }

    fun getFocusedMatch(): ScrapedMatch? {
        // Returns null when the list is empty or the index is past its end, since only
        // selectCategory and moving down from the bar reset focusedMatchIndex.
        return state.filteredMatches.getOrNull(state.focusedMatchIndex)
    }

    fun getLastUpdateTime(): String {
        // lastUpdated stays 0 until the first successful processMatches, which shows the
        // placeholder; afterwards it shows a 24-hour time in the device locale.
        if (state.lastUpdated <= 0) return "--:--"
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        return formatter.format(Date(state.lastUpdated))
    }

    override fun onCleared() {
        super.onCleared()
        autoRefreshJob?.cancel()
        refreshJob?.cancel()
    }

    fun selectDate(date: String) {
        // Choosing the current date does nothing; a new date always forces an API load, even when
        // the cache holds that date.
        if (date != state.selectedDate) {
            state = state.copy(selectedDate = date)
            loadAllMatches(forceRefresh = true)
        }
    }
}

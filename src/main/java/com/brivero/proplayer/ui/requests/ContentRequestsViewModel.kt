/*
 * Lets users browse trending titles and search results from a panel server's TMDB endpoint, see
 * which of those titles already exist in the local movie and series catalog, and submit requests
 * for the missing ones. Each network call opens an HttpURLConnection on the IO dispatcher, parses
 * the JSON into TmdbSearchResult or UserContentRequest lists, and writes the outcome into one
 * MutableStateFlow of ContentRequestsState through copy. Catalog matching reads two in-memory maps
 * keyed by normalized title, which ensureCacheReady builds once from ContentCache. Callers either
 * hand it a callback or poll cacheReady before matching. A match needs an exact key, a containment
 * ratio or Levenshtein similarity, plus a release year within two years.
 */
package com.brivero.proplayer.ui.requests

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.cache.ContentCache
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.security.SecureConfig
import com.brivero.proplayer.data.security.SecureLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.Normalizer
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Injected with AppPreferences, which supplies the device id and saved username, and ContentCache,
 * which supplies the full movie and series lists for the title maps.
 */
@HiltViewModel
class ContentRequestsViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
    private val contentCache: ContentCache
) : ViewModel() {

    companion object {
        private const val TAG = "ContentRequestsVM"
        /**
         * Used for both connect and read timeouts, which HttpURLConnection takes in milliseconds,
         * so each phase may wait up to 15 seconds.
         */
        private const val TIMEOUT = 15000
    }

    /**
     * Every action writes here, either through update or by assigning value directly; the UI
     * observes the read-only state below.
     */
    val _state = MutableStateFlow(ContentRequestsState())
    val state: StateFlow<ContentRequestsState> = _state.asStateFlow()

    // Caches for instant matching
    private var movieCache: Map<String, CachedItem> = emptyMap()
    /**
     * Keys come from normalizeTitle and values hold the catalog id, the original name and the year
     * pulled from that name; associate keeps the last item when two names normalize to the same
     * key, so such duplicates collapse to one entry.
     */
    private var seriesCache: Map<String, CachedItem> = emptyMap()
    /**
     * Read without the lock in updateSearchQuery and in the polling loop of searchTmdb, so the
     * write from the build coroutine must be visible across threads.
     */
    @Volatile
    private var cacheReady = false
    /**
     * Only read and written inside synchronized(pendingCallbacks); it stops a second build from
     * launching while one is running.
     */
    private var cacheBuilding = false
    /**
     * Doubles as the lock object for cacheReady, cacheBuilding and itself.
     */
    private val pendingCallbacks = mutableListOf<() -> Unit>()
    /**
     * Applies only to searchLocalCatalog; findCatalogMatches uses its own literal thresholds.
     */
    private val SIMILARITY_THRESHOLD = 0.80f

    // =============================================
    // FUZZY MATCHING (Levenshtein)
    // =============================================

    /**
     * Calcula la similitud entre dos strings usando Levenshtein.
     * @return valor entre 0.0 (diferentes) y 1.0 (idénticos)
     */
    private fun calculateSimilarity(s1: String, s2: String): Float {
        // Also covers two empty strings, which count as identical.
        if (s1 == s2) return 1.0f
        // Returning here also keeps maxLen below from being zero.
        if (s1.isEmpty() || s2.isEmpty()) return 0.0f

        val m = s1.length
        val n = s2.length
        // dp[i][j] holds the edit distance between the first i characters of s1 and the first j of
        // s2, so memory grows as m times n.
        val dp = Array(m + 1) { IntArray(n + 1) }

        // Turning a prefix into the empty string costs one deletion per character, which seeds the
        // first column and row.
        for (i in 0..m) dp[i][0] = i
        for (j in 0..n) dp[0][j] = j

        for (i in 1..m) {
            for (j in 1..n) {
                val cost = if (s1[i - 1] == s2[j - 1]) 0 else 1
                // The three options are deletion, insertion and substitution, with substitution
                // free when the characters are equal.
                dp[i][j] = minOf(
                    dp[i - 1][j] + 1,
                    dp[i][j - 1] + 1,
                    dp[i - 1][j - 1] + cost
                )
            }
        }

        val distance = dp[m][n]
        val maxLen = maxOf(m, n)
        // Example: "matrix" vs "matriz" has distance 1 and maxLen 6, giving 1 - 1/6 ≈ 0.833.
        return 1.0f - (distance.toFloat() / maxLen)
    }

    // =============================================
    // AUTO-SEARCH SYSTEM (Instant matching)
    // =============================================

    /**
     * Builds the movie and series title caches if needed, then calls the callback on the main thread.
     * When the cache is already built the callback is called right away.
     */
    private fun ensureCacheReady(onReady: (() -> Unit)? = null) {
        // The decision to run the callback now, queue it, or start a build is made atomically
        // under the lock.
        val ready = synchronized(pendingCallbacks) {
            if (cacheReady) {
                true
            } else {
                // While a build is running, this call keeps its onReady for that build and returns.
                if (onReady != null) pendingCallbacks.add(onReady)
                // synchronized is inline, so this return leaves ensureCacheReady itself; the
                // queued callback runs when the running build finishes.
                if (cacheBuilding) return // Already in progress
                cacheBuilding = true
                false
            }
        }
        // On this path onReady runs synchronously on the caller's thread, which is a Default
        // thread when called from updateSearchQuery.
        if (ready) {
            onReady?.invoke()
            return
        }
        // The build runs on Default so reading every row and normalizing every title stays off the
        // main thread.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Read all movies straight from the database
                val movies = contentCache.getAllMoviesDirect()
                SecureLogger.d(TAG, "Building cache - Movies from DB: ${movies.size}")
                // Both maps are assigned before the volatile cacheReady write, so a reader that
                // sees cacheReady true also sees the finished maps.
                movieCache = movies
                    .filter { it.name.isNotBlank() }
                    .associate { m ->
                        normalizeTitle(m.name) to CachedItem(m.streamId, m.name, extractYearFromTitle(m.name))
                    }
                SecureLogger.d(TAG, "Movie cache built: ${movieCache.size} titles")

                // Read all series straight from the database
                val series = contentCache.getAllSeriesDirect()
                SecureLogger.d(TAG, "Building cache - Series from DB: ${series.size}")
                seriesCache = series
                    .filter { !it.name.isNullOrBlank() }
                    .associate { s ->
                        normalizeTitle(s.name ?: "") to CachedItem(s.seriesId, s.name ?: "", extractYearFromTitle(s.name ?: ""))
                    }
                SecureLogger.d(TAG, "Series cache built: ${seriesCache.size} titles")

                // Setting the flag and draining the list in one locked step means a concurrent
                // caller either lands in this snapshot or sees cacheReady true and runs its
                // callback itself, so no callback is lost or run twice.
                val callbacks = synchronized(pendingCallbacks) {
                    cacheReady = true
                    pendingCallbacks.toList().also { pendingCallbacks.clear() }
                }
                SecureLogger.d(TAG, "Cache ready! Movies: ${movieCache.size}, Series: ${seriesCache.size}")

                // Callbacks that waited for the build always run on Main.
                withContext(Dispatchers.Main) {
                    callbacks.forEach { it() }
                }
            } finally {
                // If a read throws, cacheReady stays false and the waiting callbacks are kept. The
                // next call starts a new build.
                synchronized(pendingCallbacks) {
                    // Resetting here even after success lets a later call start a build if a read
                    // failed.
                    cacheBuilding = false
                }
            }
        }
    }

    /**
     * Busca coincidencias de los resultados de TMDB en el catálogo local.
     * Primero coincidencia exacta del título normalizado; si no, la coincidencia aproximada más parecida.
     */
    private fun findCatalogMatches(items: List<TmdbSearchResult>): Map<Int, CatalogMatch> {
        // Keyed by the TMDB item id; items without a match are simply absent.
        val matches = mutableMapOf<Int, CatalogMatch>()
        SecureLogger.d(TAG, "findCatalogMatches: Processing ${items.size} items, cache ready: $cacheReady")
        
        for (item in items) {
            val searchTitle = normalizeTitle(item.title)
            // A year string such as "2019" becomes 2019, while "" gives null, which turns off the
            // year check for that item.
            val tmdbYear = item.year.toIntOrNull()
            // Titles that normalize to fewer than two characters, such as ones made only of
            // symbols or non-Latin letters, are never matched.
            if (searchTitle.length < 2) continue

            // Any media type other than "movie" is looked up in the series map.
            val cache = if (item.mediaType == "movie") movieCache else seriesCache
            val type = if (item.mediaType == "movie") "movie" else "series"

            // Step 1: Try EXACT MATCH first (instant HashMap lookup)
            val exactMatch = cache[searchTitle]
            if (exactMatch != null) {
                // An exact key whose year differs by more than two falls through to the scan
                // below, which applies the same year check and so cannot pick that entry either.
                if (isYearMatch(tmdbYear, exactMatch.year)) {
                    SecureLogger.d(TAG, "EXACT MATCH CONFIRMED: '${item.title}' (${tmdbYear ?: "?"}) == '${exactMatch.name}' (${exactMatch.year ?: "?"})")
                    matches[item.id] = CatalogMatch(exactMatch.id, exactMatch.name, type)
                    continue
                } else {
                    SecureLogger.d(TAG, "EXACT MATCH REJECTED BY YEAR: '${item.title}' (${tmdbYear ?: "?"}) != '${exactMatch.name}' (${exactMatch.year ?: "?"})")
                }
            }

            // Step 2: Try FUZZY MATCH (Levenshtein >= 75%)
            var bestMatch: CachedItem? = null
            var bestSimilarity = 0f

            // A linear scan of the whole map per item, so cost grows with items times catalog
            // size, plus Levenshtein work for titles that pass the length gate.
            for ((title, cached) in cache) {
                // Check year tolerance
                if (!isYearMatch(tmdbYear, cached.year)) continue

                // First check: does one contain the other? (fast path)
                val lengthDiff = abs(title.length - searchTitle.length)
                
                // For the "contains" check, the contained title must have at least 3 chars
                val isContains = (searchTitle.contains(title) && title.length >= 3) ||
                    (title.contains(searchTitle) && searchTitle.length >= 3)
                
                if (isContains) {
                    val maxLength = maxOf(searchTitle.length, title.length)
                    val minLength = minOf(searchTitle.length, title.length)
                    val similarity = minLength.toFloat() / maxLength
                    // bestSimilarity is shared with the Levenshtein branch, so the highest score
                    // from either kind of check wins.
                    if (similarity > bestSimilarity && similarity >= 0.4f) {
                        bestSimilarity = similarity
                        bestMatch = cached
                    }
                    // A containment hit never falls through to Levenshtein, even when its ratio is
                    // below 0.4.
                    continue
                }

                // Skip the Levenshtein calculation when the lengths differ by more than 40%
                if (lengthDiff > searchTitle.length * 0.4) continue

                // Second check: Levenshtein distance for similar lengths
                val similarity = calculateSimilarity(searchTitle, title)
                // The strict greater-than keeps the first candidate met in map order on a tie.
                if (similarity > bestSimilarity && similarity >= 0.75f) {
                    bestSimilarity = similarity
                    bestMatch = cached
                }
            }

            if (bestMatch != null) {
                matches[item.id] = CatalogMatch(bestMatch.id, bestMatch.name, type)
            }
        }
        return matches
    }

    /**
     * Verifica si dos años coinciden con tolerancia de ±2 años.
     */
    private fun isYearMatch(tmdbYear: Int?, localYear: Int?): Boolean {
        // A missing year on either side counts as a match.
        if (tmdbYear == null || localYear == null) return true // No se puede verificar
        // Example: 2019 vs 2021 matches, 2019 vs 2022 does not.
        return abs(tmdbYear - localYear) <= 2
    }

    private fun extractYearFromTitle(title: String): Int? {
        // Takes the first standalone four-digit number starting with 19 or 20, e.g. "Coco (2017)"
        // gives 2017; a name with no such number gives null.
        return Regex("\\b(19|20)\\d{2}\\b").find(title)?.value?.toIntOrNull()
    }

    /**
     * Strips a parenthesized year, lowercases, splits accented letters into base letter plus
     * combining mark and drops the marks, then removes everything except a-z, digits and spaces
     * and collapses runs of spaces. Example: "Amélie (2001)" becomes "amelie". The accent step
     * must run before the character filter, or "é" would be deleted whole, giving "amlie".
     */
    private fun normalizeTitle(title: String): String {
        return title
            .replace(Regex("\\s*\\((19|20)\\d{2}\\)"), "")
            .lowercase()
            .trim()
            .let { Normalizer.normalize(it, Normalizer.Form.NFD) }
            .replace(Regex("[\\p{InCombiningDiacriticalMarks}]"), "")
            .replace(Regex("[^a-z0-9\\s]"), "")
            .replace(Regex("\\s+"), " ")
            .trim()
    }

    // =============================================
    // LOAD TRENDING
    // =============================================

    fun loadTrending() {
        // viewModelScope runs on Main by default, so the state updates here happen on Main.
        viewModelScope.launch {
            _state.update { it.copy(isLoadingTrending = true) }
            try {
                val trending = withContext(Dispatchers.IO) {
                    // The blocking socket read is moved to IO.
                    performGetTrending()
                }
                // The loading flag clears as soon as the list arrives; catalog matches are added
                // later, once the cache is ready.
                _state.update { it.copy(trendingItems = trending, isLoadingTrending = false) }

                // Ensure cache is ready before matching
                ensureCacheReady {
                    if (trending.isNotEmpty()) {
                        viewModelScope.launch(Dispatchers.Default) {
                            val matches = findCatalogMatches(trending)
                            // New matches are merged into the existing map; an id already present
                            // is overwritten.
                            _state.update { it.copy(
                                catalogMatches = _state.value.catalogMatches + matches,
                                isLoadingTrending = false
                            ) }
                        }
                    } else {
                        _state.update { it.copy(isLoadingTrending = false) }
                    }
                }
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error loading trending", e)
                _state.update { it.copy(isLoadingTrending = false, statusMessage = "Error al cargar tendencias", isError = true) }
            }
        }
    }

    private suspend fun performGetTrending(): List<TmdbSearchResult> {
        val panelUrl = SecureConfig.panelUrl
        // Without a configured panel, trending quietly yields an empty list.
        if (panelUrl.isEmpty()) return emptyList()

        // panelUrl is joined directly to the path, so it must end with a slash.
        val url = "${panelUrl}tmdb.php?action=trending&language=es-MX"
        SecureLogger.d(TAG, "Loading trending from: $url")

        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT

            // Non-200 responses return empty without any status message, unlike performTmdbSearch,
            // which throws.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return emptyList()

            val response = connection.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(response)
            // A missing or false success flag also gives an empty list.
            if (!json.optBoolean("success", false)) return emptyList()

            return parseResults(json.optJSONArray("results") ?: JSONArray())
        } finally {
            connection.disconnect()
        }
    }

    // =============================================
    // LOAD USER REQUESTS
    // =============================================

    fun loadUserRequests() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            try {
                val requests = withContext(Dispatchers.IO) {
                    performLoadUserRequests()
                }
                _state.update {
                    it.copy(
                        userRequests = requests,
                        requestedIds = _state.value.requestedIds + requests.map { r -> r.tmdbId },
                        isLoading = false
                    )
                }
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error loading user requests", e)
                // On failure the previously loaded userRequests stay in state.
                _state.update { it.copy(isLoading = false) }
            }
        }
    }

    private suspend fun performLoadUserRequests(): List<UserContentRequest> {
        val panelUrl = SecureConfig.panelUrl
        if (panelUrl.isEmpty()) return emptyList()

        val deviceId = appPreferences.getDeviceId()
        // Requests are tied to the device id, so without one nothing is fetched.
        if (deviceId.isEmpty()) return emptyList()

        // The device id is placed in the query string without URL encoding.
        val url = "${panelUrl}content_request.php?action=get_user_requests&device_id=$deviceId"
        SecureLogger.d(TAG, "Loading user requests from: $url")

        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT

            if (connection.responseCode != HttpURLConnection.HTTP_OK) return emptyList()

            val response = connection.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(response)
            if (!json.optBoolean("success", false)) return emptyList()

            val requestsArr = json.optJSONArray("requests") ?: JSONArray()
            // Each element must be a JSON object; otherwise getJSONObject throws and the whole
            // load fails.
            return (0 until requestsArr.length()).map { j ->
                val o = requestsArr.getJSONObject(j)
                UserContentRequest(
                    id = o.optInt("id"),
                    tmdbId = o.optInt("tmdb_id"),
                    title = o.optString("title", ""),
                    mediaType = o.optString("media_type", "movie"),
                    year = o.optString("year", ""),
                    posterUrl = o.optString("poster_url") ?: "",
                    status = o.optString("status", "pending"),
                    createdAt = o.optString("created_at", "")
                )
            }
        } finally {
            connection.disconnect()
        }
    }

    // =============================================
    // SEARCH TMDB
    // =============================================

    fun updateSearchQuery(query: String) {
        // The query is stored even when it is too short to search, so the field always reflects
        // what was typed.
        _state.update { it.copy(searchQuery = query) }

        // Search local caches instantly (no network)
        if (query.length >= 2) {
            viewModelScope.launch(Dispatchers.Default) {
                // Each keystroke launches a separate coroutine, and earlier ones are not
                // cancelled, so whichever finishes last sets localMatches.
                if (cacheReady) {
                    val matches = searchLocalCatalog(query)
                    withContext(Dispatchers.Main) {
                        applyLocalCatalogResults(matches)
                    }
                } else {
                    // Cache not ready yet, build it
                    ensureCacheReady {
                        viewModelScope.launch(Dispatchers.Default) {
                            val matches = searchLocalCatalog(_state.value.searchQuery)
                            withContext(Dispatchers.Main) {
                                applyLocalCatalogResults(matches)
                            }
                        }
                    }
                }
            }
        } else {
            _state.update { it.copy(localMatches = emptyList(), showLocalMatches = false) }
        }
    }

    /**
     * Search local catalog by title (client-side filtering with smart matching).
     * Runs on Default dispatcher to avoid blocking Main.
     * 
     * Match criteria:
     * 1. CONTAINS match: search query found within catalog title → score of at least 0.9
     * 2. SIMILAR match: Levenshtein similarity >= SIMILARITY_THRESHOLD (1.0 counts as exact)
     */
    fun searchLocalCatalog(query: String): List<LocalCatalogItem> {
        val normalizedQuery = normalizeTitle(query)
        // Normalization can shorten the query, e.g. "¿?" becomes empty and returns nothing.
        if (normalizedQuery.length < 2) return emptyList()

        val matches = mutableListOf<LocalCatalogItem>()

        for ((title, cached) in movieCache) {
            // Quick length filter: if title length differs too much, skip
            if (abs(title.length - normalizedQuery.length) > normalizedQuery.length * 0.5) continue
            
            // Check if query is contained in title (partial match)
            if (title.contains(normalizedQuery)) {
                // Example: "alien" in "aliens" passes the length filter (diff 1 ≤ 2.5), and its
                // ratio 5/6 ≈ 0.83 is raised to the 0.9 floor.
                val similarity = normalizedQuery.length.toFloat() / title.length
                matches.add(LocalCatalogItem(cached.id, cached.name, cached.name, "movie", maxOf(0.9f, similarity), "contains"))
            } else {
                // Only calculate Levenshtein if no contains match
                val similarity = calculateSimilarity(normalizedQuery, title)
                // 1.0 here means the normalized query equals the title key.
                if (similarity >= SIMILARITY_THRESHOLD) {
                    matches.add(LocalCatalogItem(cached.id, cached.name, cached.name, "movie", similarity, if (similarity == 1.0f) "exacto" else "similar"))
                }
            }
        }

        for ((title, cached) in seriesCache) {
            // Series go through the same length filter, containment and similarity steps as
            // movies.
            if (abs(title.length - normalizedQuery.length) > normalizedQuery.length * 0.5) continue
            
            if (title.contains(normalizedQuery)) {
                val similarity = normalizedQuery.length.toFloat() / title.length
                matches.add(LocalCatalogItem(cached.id, cached.name, cached.name, "series", maxOf(0.9f, similarity), "contains"))
            } else {
                val similarity = calculateSimilarity(normalizedQuery, title)
                if (similarity >= SIMILARITY_THRESHOLD) {
                    matches.add(LocalCatalogItem(cached.id, cached.name, cached.name, "series", similarity, if (similarity == 1.0f) "exacto" else "similar"))
                }
            }
        }

        // Movies and series compete in one list; the stable sort keeps movies ahead of series on
        // equal scores, and only the top 8 are kept.
        return matches.sortedByDescending { it.matchScore }.take(8)
    }
    
    private fun applyLocalCatalogResults(matches: List<LocalCatalogItem>) {
        // The status message is cleared when nothing matched, and any earlier error flag is reset.
        _state.update { current ->
            current.copy(
                localMatches = matches,
                showLocalMatches = matches.isNotEmpty(),
                statusMessage = if (matches.isNotEmpty()) {
                    "✅ ${matches.size} título(s) encontrado(s) en catálogo local"
                } else {
                    ""
                },
                isError = false
            )
        }
    }

    fun searchTmdb() {
        // Uses the trimmed query held in state, not a parameter.
        val query = _state.value.searchQuery.trim()
        if (query.isEmpty()) return

        viewModelScope.launch {
            _state.update { it.copy(isSearching = true, statusMessage = "") }

            // Wait up to 3 seconds for the local cache
            var attempts = 0
            // Polls 30 times at 100 ms, up to 3 seconds, without starting a build itself; if the
            // cache is still not ready, matching runs against whatever maps exist, which start
            // empty.
            while (!cacheReady && attempts < 30) {
                delay(100)
                attempts++
            }

            try {
                val results = withContext(Dispatchers.IO) {
                    performTmdbSearch(query)
                }

                // Merge catalog matches on background thread
                val matches = withContext(Dispatchers.Default) {
                    // Matching scans whole maps, so it runs on Default.
                    findCatalogMatches(results)
                }

                SecureLogger.d(TAG, "Search '$query': ${results.size} results, ${matches.size} matches")

                _state.update { current ->
                    current.copy(
                        searchResults = results,
                        catalogMatches = current.catalogMatches + matches,
                        isSearching = false
                    )
                }
                if (results.isEmpty()) {
                    // Set after the results update, so the no-results message replaces the one
                    // cleared at the start.
                    _state.update { it.copy(statusMessage = "No se encontraron resultados para \'$query\'", isError = false) }
                }

            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error searching TMDB", e)
                // The exception message, such as "HTTP 500" or the server's message, is shown to
                // the user.
                _state.update { it.copy(isSearching = false, statusMessage = "Error al buscar: ${e.message}", isError = true) }
            }
        }
    }

    private suspend fun performTmdbSearch(query: String): List<TmdbSearchResult> {
        val panelUrl = SecureConfig.panelUrl
        // Unlike trending, a missing panel throws here, so searchTmdb shows the error.
        if (panelUrl.isEmpty()) throw Exception("Panel no configurado")

        // Encodes the query as form data, e.g. spaces become '+'.
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        val url = "${panelUrl}tmdb.php?action=search&query=$encodedQuery&language=es-MX"
        SecureLogger.d(TAG, "Searching TMDB: $url")

        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw Exception("HTTP $responseCode")
            }

            val response = connection.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(response)
            if (!json.optBoolean("success", false)) {
                // The server's message becomes the user-facing error through searchTmdb's catch.
                throw Exception(json.optString("message", "Error desconocido"))
            }

            return parseResults(json.optJSONArray("results") ?: JSONArray())
        } finally {
            connection.disconnect()
        }
    }

    // =============================================
    // PARSE TMDB RESULTS
    // =============================================

    private fun parseResults(resultsArr: JSONArray): List<TmdbSearchResult> {
        return (0 until resultsArr.length()).map { i ->
            val obj = resultsArr.getJSONObject(i)
            // optString(j) yields a string for each index, so every index of the array becomes an
            // entry.
            val altTitlesArr = obj.optJSONArray("alternative_titles")
            val altTitles = if (altTitlesArr != null) {
                (0 until altTitlesArr.length()).mapNotNull { j -> altTitlesArr.optString(j) }
            } else {
                emptyList()
            }
            TmdbSearchResult(
                id = obj.optInt("id"),
                title = obj.optString("title", obj.optString("name", "")),
                mediaType = obj.optString("media_type", "movie"),
                year = (obj.optString("release_date", obj.optString("first_air_date", ""))).take(4),
                posterUrl = obj.optString("poster_url", ""),
                backdropUrl = obj.optString("backdrop_url", ""),
                overview = obj.optString("overview", ""),
                voteAverage = obj.optDouble("vote_average", 0.0),
                alternativeTitles = altTitles
            )
        }
    }

    // =============================================
    // SUBMIT REQUEST
    // =============================================

    fun submitRequest(item: TmdbSearchResult) {
        viewModelScope.launch {
            // Only the message is cleared; isError keeps its old value until a result arrives.
            _state.update { it.copy(statusMessage = "") }

            try {
                val success = withContext(Dispatchers.IO) {
                    performSubmitRequest(item)
                }

                // performSubmitRequest either returns true or throws, so failures arrive in the
                // catch below.
                if (success) {
                    _state.update {
                        it.copy(
                            statusMessage = "✓ Solicitud enviada: ${item.title}",
                            isError = false,
                            requestedIds = _state.value.requestedIds + item.id
                        )
                    }
                    // Refresh user requests
                    loadUserRequests()
                }
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error submitting request", e)
                _state.update { it.copy(statusMessage = e.message ?: "Error al enviar solicitud", isError = true) }
            }
        }
    }

    private suspend fun performSubmitRequest(item: TmdbSearchResult): Boolean {
        val panelUrl = SecureConfig.panelUrl
        if (panelUrl.isEmpty()) throw Exception("Panel no configurado")

        val deviceId = appPreferences.getDeviceId()
        // username and deviceId are sent as read, even when empty.
        val username = appPreferences.savedUsername

        val body = JSONObject().apply {
            put("action", "submit_request")
            put("tmdb_id", item.id)
            put("title", item.title)
            put("media_type", item.mediaType)
            put("year", item.year)
            put("poster_url", item.posterUrl ?: "")
            put("username", username)
            put("device_id", deviceId)
        }

        val url = "${panelUrl}content_request.php"
        SecureLogger.d(TAG, "Submitting request to: $url")

        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            // doOutput must be set before outputStream is opened, or writing the body fails.
            connection.doOutput = true

            // Kotlin's toByteArray encodes as UTF-8.
            connection.outputStream.use { os ->
                os.write(body.toString().toByteArray())
            }

            // Reading responseCode completes the request; on an error status HttpURLConnection
            // throws from inputStream below, which lands in submitRequest's catch.
            connection.responseCode
            val response = connection.inputStream.bufferedReader().use { it.readText() }
            val result = JSONObject(response)

            return if (result.optBoolean("success", false)) {
                true
            } else {
                // A false success flag turns the server's message into an exception, which becomes
                // the status text.
                throw Exception(result.optString("message", "Error al enviar solicitud"))
            }
        } finally {
            connection.disconnect()
        }
    }

    // =============================================
    // CLEAR SEARCH
    // =============================================

    fun clearSearch() {
        // Local matches and the status message are left as they are.
        _state.update { it.copy(searchQuery = "", searchResults = emptyList()) }
    }

    fun clearStatusMessage() {
        _state.update { it.copy(statusMessage = "", isError = false) }
    }

    fun hideLocalMatches() {
        _state.update { it.copy(showLocalMatches = false) }
    }

    /**
     * Runs the callback, then recomputes matches for the current trending items and replaces
     * catalogMatches on Main rather than merging.
     */
    private fun ensureCacheReadyTail(onReady: (() -> Unit)?) {
        onReady?.invoke()
        // Refresh catalog matches for the current trending items
        if (_state.value.trendingItems.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.Default) {
                val updatedMatches = findCatalogMatches(_state.value.trendingItems)
                withContext(Dispatchers.Main) {
                    // Direct assignment replaces the whole map, dropping matches found by earlier
                    // searches.
                    _state.value = _state.value.copy(catalogMatches = updatedMatches)
                }
            }
        }
    }

    /**
     * Matches the given items against the maps as they are now, without waiting for a build, and
     * replaces catalogMatches; trendingItems is not set.
     */
    fun loadTrendingItems(items: List<TmdbSearchResult>) {
        viewModelScope.launch(Dispatchers.Default) {
            val matches = findCatalogMatches(items)
            SecureLogger.d("ContentRequestsVM", "Trending: ${items.size} items, Matches found: ${matches.size}")
            withContext(Dispatchers.Main) {
                _state.value = _state.value.copy(catalogMatches = matches)
            }
        }
    }

    /**
     * Each of these helpers delegates one-to-one to the matching perform or find method.
     */
    private suspend fun fetchTrending() = performGetTrending()
    private suspend fun fetchUserRequests() = performLoadUserRequests()
    private fun matchCatalog(items: List<TmdbSearchResult>): Map<Int, CatalogMatch> = findCatalogMatches(items)
    private suspend fun searchTmdbResults(query: String) = performTmdbSearch(query)
    private suspend fun submitRequestResult(result: TmdbSearchResult) = performSubmitRequest(result)
}

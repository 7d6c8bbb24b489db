/*
 * Runs a live-channel screen: it browses categories, searches channel names, keeps favorites and
 * watch history, looks up program-guide entries and drives one ExoPlayerManager with automatic
 * reconnection. All screen data sits in one LiveTvState held by _state. Loaders read that state,
 * do their work on the IO or Default dispatchers and write back a modified copy. Channel lists
 * come first from an in-memory per-category map and otherwise from the repository, while a full
 * channel list and a map of normalized names serve search and favorites. Playback starts in
 * playChannel, which builds the candidate stream URLs and hands the first one to
 * playWithExoPlayer. The player callbacks, the network callback registered by preparePlayer and
 * the reconnect scheduler share currentChannel, currentPlayerUrl, isReconnecting and
 * reconnectAttempts, and onCleared stops retries before it releases the player.
 */
package com.brivero.proplayer.ui.livetv

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.Player
import com.brivero.proplayer.data.api.ApiConstants
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.cache.ContentCache
import com.brivero.proplayer.data.cache.EpgCache
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.service.ErrorReportService
import com.brivero.proplayer.data.sync.CloudSyncService
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.player.GlobalPlayerHolder
import com.brivero.proplayer.util.SecureLog
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.Normalizer
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt supplies every constructor dependency. appContext is the application context, so
 * playWithExoPlayer can build a player from it without holding on to a screen.
 */
@HiltViewModel
class LiveTvViewModel @Inject constructor(
    internal val repository: ContentRepository,
    private val appPreferences: AppPreferences,
    private val contentCache: ContentCache,
    private val persistentEpgCache: EpgCache,
    internal val errorReportService: ErrorReportService,
    internal val cloudSyncService: CloudSyncService,
    private val dynamicApiService: DynamicApiService,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /**
     * This is the single state for the screen and it is internal, so other code in the module can
     * write to it as well. Writers here publish a copy of the previous value, mostly through
     * update.
     */
    internal val _state = MutableStateFlow(LiveTvState())
    val state: StateFlow<LiveTvState> = _state.asStateFlow()

    /**
     * This stays null until preparePlayer or recoverFromFullscreen sets a manager, and
     * releasePlayer sets it back to null. Views observe it to bind or unbind the player.
     */
    private val _player = MutableStateFlow<ExoPlayerManager?>(null)
    val player: StateFlow<ExoPlayerManager?> = _player.asStateFlow()

    /**
     * Each keystroke in onSearchQueryChange replaces this job, which debounces the search.
     */
    private var searchJob: Job? = null
    /**
     * Holds the current category load. selectCategory cancels it, so a slow result for the
     * previous category cannot overwrite the new one.
     */
    private var channelsJob: Job? = null
    /**
     * ensureAllChannelsLoaded joins this job so its callback runs only after the full list has
     * been loaded.
     */
    private var allChannelsJob: Job? = null
    /**
     * Holds the pending guide load for the focused channel. Each new selection cancels the
     * previous one.
     */
    private var epgDetailJob: Job? = null
    internal var exoPlayerManager: ExoPlayerManager? = null
    /**
     * This is the last URL handed to the player. Reconnects and network recovery replay it, so a
     * retry keeps the stream format that was in use and does not fall back to the default URL.
     */
    private var currentPlayerUrl: String? = null
    /**
     * Stream ids whose guide entry is being fetched right now. It is synchronized because
     * getChannelEpg and preloadEpgForChannels can touch it from different IO threads, and it stops
     * two fetches for the same id at once.
     */
    private val epgLoadingIds = Collections.synchronizedSet(LinkedHashSet<Int>())

    /**
     * Candidate (format, url) pairs built by playChannel for currentChannel. currentFormatIndex
     * points at the one in use, and the codec fallback in preparePlayer moves it forward.
     */
    internal var streamFormats: List<Pair<ApiConstants.StreamFormat, String>> = emptyList()
    internal var currentFormatIndex: Int = 0
    internal var currentChannel: LiveStream? = null
    internal var isRetrying: Boolean = false

    private var connectivityManager: ConnectivityManager? = null
    /**
     * These three are volatile because the network callback writes them off the main thread while
     * other code reads them on the main thread.
     */
    @Volatile internal var isNetworkAvailable: Boolean = true
    @Volatile internal var wasPlayingBeforeNetworkLoss = false
    @Volatile internal var channelBeforeNetworkLoss: LiveStream? = null
    private var reconnectJob: Job? = null
    private var bufferMonitorJob: Job? = null
    private var bufferHealthJob: Job? = null
    private var stallDetectionJob: Job? = null
    /**
     * isReconnecting is true while a retry cycle runs. reconnectExecuted turns true once a
     * scheduled retry has actually replayed the URL. reconnectAttempts counts attempts in the
     * current cycle and sets the backoff delay.
     */
    internal var isReconnecting: Boolean = false
    internal var reconnectExecuted: Boolean = false
    internal var reconnectAttempts: Int = 0
    private var bufferingStartTime: Long = 0L
    private var lastPlaybackPosition: Long = 0L
    private var lastPositionUpdateTime: Long = 0L
    /**
     * Holds the channel while currentChannel is cleared during fullscreen, so
     * resumeAutoReconnectMonitors can put it back.
     */
    private var channelInFullscreen: LiveStream? = null

    companion object {
        private const val TAG = "LiveTvViewModel"
        /**
         * trimEpgCacheIfNeeded caps the in-memory guide map at this many entries.
         */
        private const val MAX_EPG_CACHE_SIZE = 100
        /**
         * loadChannels caps the per-category channel map at this many entries.
         */
        private const val MAX_CATEGORY_CACHE_SIZE = 10

        /**
         * startBufferMonitoring waits this long before it checks whether the player is still
         * buffering.
         */
        private const val BUFFER_TIMEOUT_MS = 20_000L

        /**
         * After this many attempts a scheduled retry gives up and calls onReconnectFailed.
         */
        private const val MAX_RECONNECT_ATTEMPTS = 50

        /**
         * Attempts up to FAST_RECONNECT_LIMIT wait FAST_RECONNECT_DELAY_MS. Later attempts double
         * from SLOW_RECONNECT_BASE_DELAY_MS, as traced in startAutoReconnect.
         */
        private const val FAST_RECONNECT_DELAY_MS = 500L
        private const val SLOW_RECONNECT_BASE_DELAY_MS = 2000L
        private const val FAST_RECONNECT_LIMIT = 3

        private const val RECONNECT_TIMEOUT_MS = 15_000L

        private const val STALL_DETECTION_TIMEOUT_MS = 10_000L

        private const val BUFFER_HEALTH_CHECK_INTERVAL_MS = 3_000L
        private const val BUFFER_HEALTH_TIMEOUT_MS = 8_000L

        /**
         * Upper bound on any single backoff delay.
         */
        private const val MAX_RECONNECT_DELAY_MS = 30_000L
        /**
         * Matches Unicode mark characters. After NFD decomposition, accents become separate marks,
         * so removing them turns "é" into "e".
         */
        private val DIACRITICS_REGEX = "\\p{M}".toRegex()
    }

    /**
     * Tracks connectivity for the whole ViewModel. It is registered once in
     * registerNetworkCallback and unregistered in onCleared.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            SecureLogger.d(TAG, "Network available - checking if we need to reconnect")
            // Read before the flag is set, so the code can tell a real return from offline apart
            // from a repeated availability event.
            val wasOffline = !isNetworkAvailable
            isNetworkAvailable = true
            // The error is cleared only when the device comes back from offline, so an unrelated
            // error stays on screen after a routine network event.
            _state.update {
                it.copy(
                    isNetworkAvailable = true,
                    error = if (wasOffline) null else it.error
                )
            }
            // Playback resumes only if the channel that was playing at loss time is still the
            // current one. If the user switched channels during the outage, the streamIds differ
            // and nothing is replayed.
            if (wasOffline && wasPlayingBeforeNetworkLoss) {
                val channel = channelBeforeNetworkLoss
                val currentChan = currentChannel
                if (channel != null && currentChan != null && channel.streamId == currentChan.streamId) {
                    SecureLogger.d(TAG, "Network recovered - auto-reconnecting to ${currentChan.name}")
                    viewModelScope.launch {
                        // Replays the URL that was playing. If none was recorded, it rebuilds the
                        // default URL for the channel.
                        playWithExoPlayer(channel, currentPlayerUrl ?: getStreamUrl(channel))
                    }
                } else {
                    SecureLogger.d(TAG, "Network recovered but channel changed - not auto-reconnecting")
                }
            }
            // These are cleared whether or not a reconnect happened, so a later availability event
            // cannot replay a stale channel.
            wasPlayingBeforeNetworkLoss = false
            channelBeforeNetworkLoss = null
        }

        // A network can be reported before it is validated. This re-enters onAvailable once the
        // network has internet and is validated while the ViewModel still thinks it is offline.
        // onAvailable then sets the flag, so it is not entered again.
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                !isNetworkAvailable) {
                onAvailable(network)
            }
        }

        override fun onLost(network: Network) {
            SecureLogger.w(TAG, "Network lost - marking for reconnection when available")
            // The work is posted to the main thread, so currentChannel and the flags are read
            // where playback code changes them.
            viewModelScope.launch(Dispatchers.Main) {
                // Losing a network that is no longer the active one is not an outage.
                val active = connectivityManager?.activeNetwork
                if (active != null && active != network) return@launch
                // Remember the channel so playback can resume once the network is back
                isNetworkAvailable = false
                val channel = currentChannel
                if (channel != null) {
                    wasPlayingBeforeNetworkLoss = true
                    channelBeforeNetworkLoss = channel
                }
                _state.update { it.copy(isNetworkAvailable = false) }
            }
        }
    }

    /**
     * Cached channels load asynchronously on IO, so loadCategories starts without waiting for
     * them. Favorites and history are read synchronously from preferences.
     */
    init {
        initializeFromCache()

        loadCategories()
        loadHistory()
        loadFavorites()
    }

    private fun initializeFromCache() {
        // Fills the full channel list, normalized names and per-category counts from the local
        // cache so search and category counts work before any network call.
        viewModelScope.launch(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            try {
                // Skips the cache if another loader has already filled the full list.
                if (_state.value.allChannelsCache.isNotEmpty()) return@launch

                // Load complete cache directly for instant access
                val allChannels = contentCache.getLiveChannels(null)

                if (allChannels != null && allChannels.isNotEmpty()) {
                    val loadTime = System.currentTimeMillis() - startTime
                    SecureLogger.d(TAG, "Cache loaded in ${loadTime}ms (${allChannels.size} channels)")

                    // Build indices and normalized cache PRE-COMPUTED
                    val normalizedCache = buildNormalizedCache(allChannels)
                    val categoryCounts = countChannelsByCategory(allChannels)

                    Dispatchers.Main.let {
                        withContext(it) {
                            _state.update { s ->
                                s.copy(
                                    allChannelsCache = allChannels,
                                    normalizedNamesCache = normalizedCache,
                                    categoryCounts = categoryCounts
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A cache failure is only logged. The network loaders still fill the same fields
                // later.
                SecureLogger.e(TAG, "Error initializing from cache", e)
            }
        }
    }

    /**
     * With an empty query the filtered list is the current category's list. Otherwise the search
     * runs across the full channel list, or across the category list if the full list is not
     * loaded. It uses the precomputed normalized names and normalizes a name on the fly when it is
     * missing from the map. For example, "  Canal Ñ " trims and normalizes to "canal n", which
     * matches "CANAL Ñ HD" normalized to "canal n hd".
     */
    private fun filterChannels() {
        viewModelScope.launch(Dispatchers.Default) {
            val query = normalizeString(_state.value.searchQuery.trim())
            val filtered = if (query.isEmpty()) {
                _state.value.channels
            } else {
                val allChannels = _state.value.allChannelsCache.ifEmpty { _state.value.channels }
                allChannels.filter { channel ->
                    val normalizedName = _state.value.normalizedNamesCache[channel.streamId]
                        ?: normalizeString(channel.name)
                    normalizedName.contains(query)
                }
            }
            // Only filteredChannels changes. The category list in channels stays as it was.
            _state.update { it.copy(filteredChannels = filtered) }
        }
    }

    /**
     * NFD splits letters from their accents, the regex removes the accents, and lowercase makes
     * the match case-blind. For example, "Música" becomes "musica".
     */
    private fun normalizeString(text: String): String {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace(DIACRITICS_REGEX, "")
            .lowercase()
    }

    /**
     * The initial capacity is size / 0.75 + 1, which keeps the map under the default load factor
     * so it never rehashes while filling, with a floor of 16. For example, 1000 channels give
     * 1334. When two channels share a streamId, the later channel's name wins.
     */
    internal fun buildNormalizedCache(channels: List<LiveStream>): Map<Int, String> {
        val initialCapacity = (channels.size / 0.75f).toInt() + 1
        val map = LinkedHashMap<Int, String>(if (initialCapacity < 16) 16 else initialCapacity)
        for (channel in channels) {
            map[channel.streamId] = normalizeString(channel.name)
        }
        return map
    }

    /**
     * Used when the favorites entry is opened before the full list exists. It loads every channel,
     * publishes the full list and normalized names, and then filters favorites from that list.
     */
    private fun loadAllChannelsForFavorites() {
        viewModelScope.launch {
            try {
                val allChannels = repository.getLiveChannelsDirect(null)
                val normalizedCache = withContext(Dispatchers.Default) {
                    buildNormalizedCache(allChannels)
                }
                _state.update {
                    it.copy(
                        allChannelsCache = allChannels,
                        normalizedNamesCache = normalizedCache
                    )
                }
                filterFavoriteChannels()
            } catch (e: Exception) {
                // On failure, channels are left unchanged and only an error message is set.
                _state.update { it.copy(error = "Error al cargar canales: ${e.message}") }
            }
        }
    }

    /**
     * Favorites are stored as string ids, so each streamId is converted before the lookup. The
     * result follows the order of the full list, not the order in which channels were favorited,
     * and with no favorites both lists become empty.
     */
    private fun filterFavoriteChannels() {
        val favoriteChannels = _state.value.allChannelsCache
            .filter { it.streamId.toString() in _state.value.favorites }

        _state.update {
            it.copy(
                channels = favoriteChannels,
                filteredChannels = favoriteChannels
            )
        }
    }

    /**
     * The query is published at once so the text field updates. Each call cancels the pending
     * search, so filtering runs only once typing pauses for 300 ms. For example, quickly typing
     * "abc" leads to a single filter.
     */
    fun onSearchQueryChange(query: String) {
        _state.update { it.copy(searchQuery = query) }
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(300)
            filterChannels()
        }
    }

    /**
     * Clears any reconnect cycle and its counters from the previous channel before starting a new
     * one.
     */
    fun playChannel(channel: LiveStream) {
        cancelReconnection()
        exoPlayerManager?.resetReconnectState()

        val (user, pass) = repository.getCredentials()
        val dns = dynamicApiService.getCurrentDns()

        // With no DNS, nothing changes: the previous channel, formats and player stay as they
        // were.
        if (dns != null) {
            streamFormats = ApiConstants.getAllLiveStreamUrls(dns, user, pass, channel.streamId)
            currentFormatIndex = 0
            currentChannel = channel
            isRetrying = false

            // An empty format list plays nothing and adds no history entry. Otherwise the first
            // format is played on the main thread, and history is written immediately without
            // waiting for playback to start.
            streamFormats.firstOrNull()?.let { (_, url) ->
                viewModelScope.launch(Dispatchers.Main) {
                    playWithExoPlayer(channel, url)
                }
                addToHistory(channel)
            }
        }
    }

    /**
     * Collects the repository's category flow. A pseudo-category for favorites is put first, and a
     * first category is chosen when nothing is shown yet.
     */
    private fun loadCategories() {
        // Skip reload if categories are already loaded for this session
        if (_state.value.categories.isNotEmpty()) {
            SecureLogger.d(TAG, "Categories already loaded, skipping reload")
            return
        }

        repository.getLiveCategories()
            .onEach { result ->
                when (result) {
                    is Result.Loading -> {
                        // The loading flag is raised only when there are no categories yet, so a
                        // refresh does not hide a list that is already shown.
                        if (_state.value.categories.isEmpty()) {
                            _state.update { it.copy(isLoadingCategories = true, error = null) }
                        }
                    }
                    is Result.Success -> {
                        // This sentinel id is what selectCategory checks to switch to the
                        // favorites branch.
                        val favoritesCategory = Category(
                            categoryId = "___favoritos___",
                            categoryName = "⭐ Favoritos"
                        )
                        val categories = listOf(favoritesCategory) + result.data

                        // If the server returns no categories, the favorites entry becomes the
                        // first category.
                        val firstRealCategory = result.data.firstOrNull() ?: favoritesCategory
                        // The new state is published before the category is selected, so the
                        // selection's own updates are kept
                        val newState = _state.value.copy(
                            categories = categories,
                            isLoadingCategories = false,
                            selectedCategory = _state.value.selectedCategory ?: firstRealCategory
                        )
                        _state.value = newState
                        // Only load channels if not already loaded (preserves state on return)
                        if (_state.value.channels.isEmpty()) {
                            selectCategory(firstRealCategory)
                        }

                        // Ensure all channels cache is loaded for instant category selection
                        if (_state.value.allChannelsCache.isEmpty()) {
                            viewModelScope.launch {
                                loadAllChannelsCache()
                            }
                        }
                    }
                    is Result.Error -> {
                        _state.update {
                            it.copy(
                                isLoadingCategories = false,
                                error = result.message
                            )
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Clears the search query and cancels any in-flight category load before switching, so a late
     * result cannot land on the new category.
     */
    fun selectCategory(category: Category) {
        _state.update { it.copy(selectedCategory = category, searchQuery = "", isLoadingChannels = false) }
        channelsJob?.cancel()

        if (category.categoryId == "___favoritos___") {
            loadFavorites() // Force reload favorites
            _state.update { it.copy(showingSpecialCategory = "favoritos") }
            // Favorites are filtered from the full list, and the full list is loaded first if it
            // is not in memory yet.
            if (_state.value.allChannelsCache.isEmpty()) {
                loadAllChannelsForFavorites()
            } else {
                filterFavoriteChannels()
            }
            return
        }

        _state.update { it.copy(showingSpecialCategory = null) }
        // An empty category id becomes null, which loadChannels caches under "ALL" and also stores
        // as the full channel list.
        loadChannels(category.categoryId.ifEmpty { null })
    }

    /**
     * Serves a category from the in-memory map when it has one. Otherwise it collects the
     * repository flow and caches the result.
     */
    private fun loadChannels(categoryId: String?) {
        val cacheKey = categoryId ?: "ALL"

        // 1. Check memory cache first - INSTANT
        val cachedInMemory = _state.value.channelsByCategory[cacheKey]
        // A memory hit returns at once and starts no job, so the loading flag is not raised.
        if (cachedInMemory != null) {
            SecureLogger.d(TAG, "Using memory cached channels for category: $cacheKey (${cachedInMemory.size} channels)")
            _state.update { it.copy(channels = cachedInMemory, filteredChannels = cachedInMemory) }
            return
        }

        // 2. Not in memory - load from the repository
        channelsJob = viewModelScope.launch(Dispatchers.IO) {
            // launchIn starts collection as a child coroutine of this job, so cancelling the job
            // stops it. The IO launch only starts it.
            repository.getLiveStreams(categoryId)
                .onEach { result ->
                    when (result) {
                        is Result.Loading -> _state.update { it.copy(isLoadingChannels = true) }
                        is Result.Success -> {
                            // Normalized names are built for every result, but they are only kept
                            // when the whole catalog was loaded.
                            val normalizedCache = buildNormalizedCache(result.data)
                            _state.update {
                                // When the map is full and the key is new, drop(1) removes the
                                // first key in the map's order, which is the earliest inserted,
                                // and the new category is added last. For example, with 10
                                // categories cached, opening an eleventh drops the oldest and the
                                // size stays 10. A key that is already present is replaced in
                                // place, and memory hits do not reorder entries.
                                val updatedCategoryCache = if (it.channelsByCategory.size >= MAX_CATEGORY_CACHE_SIZE &&
                                    !it.channelsByCategory.containsKey(cacheKey)) {
                                    it.channelsByCategory.entries.drop(1).associate { e -> e.key to e.value } + (cacheKey to result.data)
                                } else {
                                    it.channelsByCategory + (cacheKey to result.data)
                                }

                                it.copy(
                                    channels = result.data,
                                    filteredChannels = result.data,
                                    isLoadingChannels = false,
                                    channelsByCategory = updatedCategoryCache,
                                    allChannelsCache = if (categoryId == null) result.data else it.allChannelsCache,
                                    normalizedNamesCache = if (categoryId == null) normalizedCache else it.normalizedNamesCache
                                )
                            }
                        }
                        is Result.Error -> _state.update { it.copy(isLoadingChannels = false, error = result.message) }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Reads the live-type favorite ids from preferences into state. selectCategory calls it again
     * so the favorites view reflects changes made elsewhere.
     */
    private fun loadFavorites() {
        val favorites = appPreferences.getFavorites("live")
        _state.update { it.copy(favorites = favorites) }
    }

    /**
     * Reads the live-type watch history into state. addToHistory calls it after every write.
     */
    private fun loadHistory() {
        val history = appPreferences.getWatchHistoryByType("live")
        _state.update { it.copy(recentHistory = history) }
    }

    fun toggleFavorite(channel: LiveStream) {
        val streamId = channel.streamId.toString()
        // The new value is computed before toggling; cloud sync takes the state before the toggle.
        val isFavoriteNow = streamId in _state.value.favorites
        val newIsFavorite = !isFavoriteNow

        // The preference is toggled first and favorites are reloaded, so state shows the new value
        // before the cloud sync runs.
        appPreferences.toggleFavorite("live", streamId)
        loadFavorites()

        if (appPreferences.isCloudSyncEnabled) {
            viewModelScope.launch {
                // !newIsFavorite equals isFavoriteNow, so the sync receives the membership state
                // from before the toggle. It runs only when cloud sync is enabled.
                syncFavorite(!newIsFavorite, streamId, channel)
            }
        }

        // Reapplies the current query to refresh filteredChannels after the change.
        filterChannels()
    }

    /**
     * A channel without an icon is stored with an empty poster string. History is reloaded so
     * recentHistory includes the new entry.
     */
    fun addToHistory(channel: LiveStream) {
        val historyItem = WatchHistoryItem(
            id = channel.streamId.toString(),
            type = "live",
            name = channel.name,
            poster = channel.streamIcon.orEmpty()
        )
        appPreferences.addToWatchHistory(historyItem)
        loadHistory()
    }

    /**
     * Looks up the current program in three tiers: the in-memory map, then the persistent cache,
     * then the network.
     */
    suspend fun getChannelEpg(streamId: Int): EpgListing? {
        // 1. Check memory cache first (instant)
        if (_state.value.epgCache.containsKey(streamId)) {
            return _state.value.epgCache[streamId]
        }

        // 2. Check persistent cache (fast)
        val cachedEpgList = persistentEpgCache.get(streamId)
        if (cachedEpgList != null) {
            // Prefers the entry marked as now playing and falls back to the first one. An empty
            // cached list yields null, and the null is cached.
            val current = cachedEpgList.find { it.isNowPlaying } ?: cachedEpgList.firstOrNull()
            val newCache = trimEpgCacheIfNeeded(_state.value.epgCache + (streamId to current))
            _state.update { it.copy(epgCache = newCache) }
            return current
        }

        // 3. Fetch from API if not cached
        if (epgLoadingIds.contains(streamId)) return null

        epgLoadingIds.add(streamId)
        return try {
            val epg = repository.getCurrentProgram(streamId)
            val newCache = trimEpgCacheIfNeeded(_state.value.epgCache + (streamId to epg))
            _state.update { it.copy(epgCache = newCache) }
            epg
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Remember the failure so the channel is not fetched again
            val newCache = trimEpgCacheIfNeeded(_state.value.epgCache + (streamId to null))
            _state.update { it.copy(epgCache = newCache) }
            null
        } finally {
            // The id is always released, so a later call can fetch again once the failure entry is
            // trimmed or cleared.
            epgLoadingIds.remove(streamId)
        }
    }

    /**
     * Never goes to the network. A cached null entry falls through to the persistent cache, and
     * only a non-null current program is copied into memory.
     */
    fun getCachedEpgTitle(streamId: Int): String? {
        _state.value.epgCache[streamId]?.let {
            return it.title
        }
        val cachedList = persistentEpgCache.get(streamId)
        if (cachedList != null) {
            val current = cachedList.find { it.isNowPlaying } ?: cachedList.firstOrNull()
            if (current != null) {
                val newCache = trimEpgCacheIfNeeded(_state.value.epgCache + (streamId to current))
                _state.update { it.copy(epgCache = newCache) }
            }
            return current?.title
        }
        return null
    }

    /**
     * Keeps the first MAX_EPG_CACHE_SIZE keys in the map's iteration order and drops the rest. For
     * maps built with + or copied with toMutableMap, that order is insertion order.
     */
    private fun trimEpgCacheIfNeeded(currentCache: Map<Int, EpgListing?>): Map<Int, EpgListing?> {
        if (currentCache.size <= MAX_EPG_CACHE_SIZE) return currentCache
        val keysToKeep = currentCache.keys.toList().take(MAX_EPG_CACHE_SIZE)
        val trimmedCache = currentCache.filterKeys { it in keysToKeep }
        SecureLogger.d(TAG, "Trimmed EPG cache from ${currentCache.size} to ${trimmedCache.size} entries")
        return trimmedCache
    }

    /**
     * Called for a batch of visible channels. It fills the memory map from the persistent cache
     * and fetches up to five more from the network, one after another.
     */
    fun preloadEpgForChannels(channels: List<LiveStream>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Works on a copy of the map and publishes it in two steps, first the persistent hits
            // and then the network results.
            val currentCache = _state.value.epgCache.toMutableMap()
            var cachedCount = 0

            // Channels already in memory are skipped, persistent-cache hits are filled in and
            // counted, and the rest are kept only if no fetch for them is already running.
            val channelsToFetch = channels.filter { channel ->
                if (_state.value.epgCache.containsKey(channel.streamId)) return@filter false

                val cachedEpgList = persistentEpgCache.get(channel.streamId)
                if (cachedEpgList != null) {
                    val current = cachedEpgList.find { it.isNowPlaying } ?: cachedEpgList.firstOrNull()
                    currentCache[channel.streamId] = current
                    cachedCount++
                    return@filter false
                }

                !epgLoadingIds.contains(channel.streamId)
            }

            // Only a few channels are fetched from the network per call
            val toFetch = channelsToFetch.take(5)

            // Persistent hits are published before the network calls, so those titles appear
            // without waiting.
            if (cachedCount > 0) {
                val newCache = trimEpgCacheIfNeeded(currentCache.toMap())
                _state.update { it.copy(epgCache = newCache) }
                SecureLogger.d(TAG, "EPG preloaded from persistent cache: $cachedCount channels")
            }

            if (toFetch.isEmpty()) return@launch

            SecureLogger.d(TAG, "EPG preloading from network: ${toFetch.size} channels")

            toFetch.forEach { channel ->
                epgLoadingIds.add(channel.streamId)
                try {
                    val epg = repository.getCurrentProgram(channel.streamId)
                    currentCache[channel.streamId] = epg
                } catch (_: Exception) {
                    // A failure stores null, so getChannelEpg treats this channel as known and
                    // does not fetch it again.
                    currentCache[channel.streamId] = null
                } finally {
                    epgLoadingIds.remove(channel.streamId)
                }
            }

            val newCache = trimEpgCacheIfNeeded(currentCache.toMap())
            _state.update { it.copy(epgCache = newCache) }
            SecureLogger.d(TAG, "EPG preload complete, cache size: ${newCache.size}")
        }
    }

    /**
     * Loads the current program, the next program and the schedule for the focused channel.
     * Waiting 300 ms after cancelling the previous job means moving quickly across channels loads
     * only the last one.
     */
    fun loadSelectedChannelEpg(streamId: Int) {
        epgDetailJob?.cancel()

        epgDetailJob = viewModelScope.launch(Dispatchers.IO) {
            kotlinx.coroutines.delay(300)
            try {
                val epg = getChannelEpg(streamId)
                val nextEpg = getNextChannelEpg(streamId)
                val epgSchedule = getChannelEpgSchedule(streamId)
                // A job cancelled during the three calls does not publish, so the guide for a
                // channel that is no longer focused never overwrites the current one.
                if (isActive) {
                    _state.update {
                        it.copy(
                            selectedChannelEpg = epg,
                            nextProgramEpg = nextEpg,
                            epgScheduleList = epgSchedule
                        )
                    }
                }
            } catch (_: Exception) {
                if (isActive) {
                    _state.update {
                        it.copy(
                            selectedChannelEpg = null,
                            nextProgramEpg = null,
                            epgScheduleList = emptyList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list instead of failing, so the detail panel shows no schedule.
     * Cancellation is still rethrown so the caller stops.
     */
    suspend fun getChannelEpgSchedule(streamId: Int): List<EpgListing> {
        SecureLogger.d(TAG, "Fetching EPG schedule for stream $streamId")
        return try {
            val result = repository.getEpgScheduleDirect(streamId, 8)
            SecureLogger.d(TAG, "EPG schedule loaded: ${result.size} programs")
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SecureLogger.e(TAG, "Error fetching EPG schedule", e)
            emptyList()
        }
    }

    /**
     * Returns null on any failure except cancellation, which is rethrown.
     */
    suspend fun getNextChannelEpg(streamId: Int): EpgListing? {
        return try {
            repository.getNextProgram(streamId)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Uses the per-category map when it holds this category, and an empty id reads the "ALL"
     * entry. Otherwise it filters the full list by the category id exactly as given. Nothing is
     * loaded here.
     */
    fun getChannelsForCategory(category: Category): List<LiveStream> {
        val cacheKey = category.categoryId.ifEmpty { "ALL" }
        return _state.value.channelsByCategory[cacheKey]
            ?: _state.value.allChannelsCache.filter { it.categoryId == category.categoryId }
    }

    fun navigateToChannelCategory(channel: LiveStream) {
        val targetCategory = _state.value.categories.find { it.categoryId == channel.categoryId }
        if (targetCategory != null) {
            selectCategory(targetCategory)
        } else {
            // When the channel's category is unknown, this falls back to the first entry, which
            // after loadCategories is the favorites entry.
            _state.value.categories.firstOrNull()?.let { selectCategory(it) }
        }
    }

    /**
     * If the full list is already in memory, onComplete runs at once on the caller's thread.
     * Otherwise it runs on the main thread after the load job ends, including when the load failed
     * and the list is still empty.
     */
    fun ensureAllChannelsLoaded(onComplete: () -> Unit = {}) {
        if (_state.value.allChannelsCache.isNotEmpty()) {
            onComplete()
        } else {
            viewModelScope.launch {
                loadAllChannelsCache()
                // loadAllChannelsCache assigns allChannelsJob before it returns, so this join
                // waits for that load.
                allChannelsJob?.join()
                onComplete()
            }
        }
    }

    /**
     * Loads the full catalog once. On success it publishes the list, the normalized names, an
     * "ALL" category entry and the per-category counts in one update. The heavy maps are built on
     * Default.
     */
    internal fun loadAllChannelsCache() {
        if (_state.value.allChannelsCache.isNotEmpty()) {
            SecureLogger.d(TAG, "All channels already in memory cache (${_state.value.allChannelsCache.size} channels)")
            return
        }

        allChannelsJob = viewModelScope.launch {
            try {
                val allChannels = repository.getLiveChannelsDirect(null)
                SecureLogger.d(TAG, "All channels loaded: ${allChannels.size} channels")

                val normalizedCache = withContext(Dispatchers.Default) {
                    buildNormalizedCache(allChannels)
                }
                val categoryCounts = withContext(Dispatchers.Default) {
                    countChannelsByCategory(allChannels)
                }

                _state.update {
                    it.copy(
                        allChannelsCache = allChannels,
                        normalizedNamesCache = normalizedCache,
                        channelsByCategory = it.channelsByCategory + ("ALL" to allChannels),
                        categoryCounts = categoryCounts
                    )
                }
            } catch (e: Exception) {
                // Failure is only logged. The list stays empty, so the next call tries again.
                SecureLogger.w(TAG, "Failed to load all channels cache: ${e.message}")
            }
        }
    }

    /**
     * A missing DNS is passed on as an empty string. No formats are involved, so this builds the
     * default live URL.
     */
    fun getStreamUrl(channel: LiveStream): String {
        val (user, pass) = repository.getCredentials()
        val dns = dynamicApiService.getCurrentDns() ?: ""
        val url = ApiConstants.getLiveStreamUrl(dns, user, pass, channel.streamId)
        SecureLogger.d(TAG, "getStreamUrl: user=$user, streamId=${channel.streamId}, url=$url")
        return url
    }

    fun getStreamUrlFromHistory(item: WatchHistoryItem): String {
        val (user, pass) = repository.getCredentials()
        val dns = dynamicApiService.getCurrentDns() ?: ""
        // A history id that is not a number becomes stream id 0.
        val url = ApiConstants.getLiveStreamUrl(dns, user, pass, item.id.toIntOrNull() ?: 0)
        SecureLogger.d(TAG, "getStreamUrlFromHistory: user=$user, url=$url")
        return url
    }

    /**
     * Searches the full list when it is loaded and the current category otherwise. Within each
     * pass the first match in list order wins, and null means no pass matched.
     */
    fun findChannelByName(channelName: String): LiveStream? {
        val channelsToSearch = _state.value.allChannelsCache.ifEmpty {
            _state.value.channels
        }
        // The search runs four passes: an exact name, then a case-sensitive contains, then a
        // case-insensitive contains, then the reverse check of whether the query contains the
        // channel name. For example, "News HD" finds a channel named "News" in the last pass.
        return channelsToSearch.find { it.name == channelName }
            ?: channelsToSearch.find { it.name.contains(channelName) }
            ?: channelsToSearch.find { it.name.contains(channelName, ignoreCase = true) }
                ?: channelsToSearch.firstOrNull {
                    channelName.contains(it.name, ignoreCase = true)
                }
    }

    /**
     * Builds the player only once; later calls return at once. It wires player events into the
     * reconnect logic and then starts network monitoring.
     */
    fun preparePlayer(context: Context) {
        if (exoPlayerManager != null) return

        exoPlayerManager = ExoPlayerManager(context).apply {
            // Playing while a reconnect runs counts as recovery. onPlaybackRecovered still ignores
            // it until a retry has actually replayed the URL.
            playingStateListeners.add { isPlaying ->
                if (isPlaying && this@LiveTvViewModel.isReconnecting) {
                    SecureLogger.d(TAG, "Playback started - marking as recovered")
                    onPlaybackRecovered()
                }
            }

            bufferingStateListeners.add { isBuffering ->
            }

            // Records the last position and when it was reported, for the stall timing fields.
            positionListener = { position ->
                this@LiveTvViewModel.lastPlaybackPosition = position
                this@LiveTvViewModel.lastPositionUpdateTime = System.currentTimeMillis()
            }

            // The field and the published state are both set, so the UI shows reconnecting and
            // later errors go through the reconnect branch.
            onSignalLost = {
                SecureLogger.w(TAG, "Signal lost detected by ExoPlayerManager")
                this@LiveTvViewModel.isReconnecting = true
                _state.update { it.copy(isReconnecting = true, error = null) }
            }

            // fromExoPlayerManager = true skips the check that a retry was executed, because the
            // manager reported recovery itself.
            onSignalRestored = {
                SecureLogger.d(TAG, "Signal recovered detected by ExoPlayerManager")
                onPlaybackRecovered(fromExoPlayerManager = true)
            }

            // Moves to the next stream format for the same channel. For example, with formats A, B
            // and C while A is playing, the index becomes 1 and B plays. Once C is playing there
            // is no index 3, so nothing more happens.
            liveTvCallback = {
                SecureLogger.e(TAG, "Video codec incompatible (Audio OK, Video Black)")
                viewModelScope.launch(Dispatchers.Main) {
                    // Try the next available stream format for the current channel
                    val channel = this@LiveTvViewModel.currentChannel ?: return@launch
                    val nextIndex = this@LiveTvViewModel.currentFormatIndex + 1
                    val nextFormat = this@LiveTvViewModel.streamFormats.getOrNull(nextIndex) ?: return@launch
                    this@LiveTvViewModel.currentFormatIndex = nextIndex
                    playWithExoPlayer(channel, nextFormat.second)
                }
            }

            // Every player error message goes into the reconnect logic.
            errorMessageListener = { error ->
                SecureLogger.e(TAG, "ExoPlayer error: $error")
                handleExoPlayerError(error)
            }
        }
        _player.value = exoPlayerManager

        // Monitoring starts together with the first player. registerNetworkCallback registers only
        // once per ViewModel.
        registerNetworkCallback(context)

        SecureLogger.d(TAG, "ExoPlayer ready with auto-reconnect and network monitoring enabled")
    }

    private fun playWithUrl(url: String, channel: LiveStream) {
        SecureLogger.d(TAG, "Playing URL: $url")
        currentPlayerUrl = url
        exoPlayerManager?.let { ExoPlayerManager.playUrl(it, url) }
    }

    /**
     * Builds the player from the application context if none exists, including after
     * releasePlayer. The URL is recorded before playback so reconnects replay the same one.
     */
    internal fun playWithExoPlayer(channel: LiveStream, streamUrl: String) {
        if (exoPlayerManager == null) {
            preparePlayer(appContext)
        }
        val manager = exoPlayerManager ?: return

        SecureLogger.d(TAG, "Playing channel with ExoPlayer: ${channel.name}, URL: $streamUrl")
        currentPlayerUrl = streamUrl
        ExoPlayerManager.playUrl(manager, streamUrl)
    }

    fun getSelectedPlayerType(): String = appPreferences.playerType

    fun pausePlayer() {
        exoPlayerManager?.pausePlayback()
    }

    fun resumePlayer() {
        exoPlayerManager?.resumePlayback()
    }

    /**
     * Stops the underlying player without releasing it. The manager, its listeners and
     * currentPlayerUrl stay, unlike with releasePlayer.
     */
    fun stopPlayer() {
        exoPlayerManager?.player?.stop()
    }

    /**
     * Shares the same manager instance through GlobalPlayerHolder, and this ViewModel keeps its
     * own reference too.
     */
    fun prepareForFullscreen() {
        SecureLogger.d(TAG, "Preparing for fullscreen - handing over player to GlobalPlayerHolder")
        exoPlayerManager?.let {
            GlobalPlayerHolder.currentPlayer = it
        }
    }

    /**
     * If fullscreen left a different manager in the holder, that one is adopted and republished so
     * views rebind. The holder is then cleared, and playback resumes either way.
     */
    fun recoverFromFullscreen() {
        SecureLogger.d(TAG, "Recovering from fullscreen")
        val holderPlayer = GlobalPlayerHolder.currentPlayer
        if (holderPlayer != null) {
            if (exoPlayerManager != holderPlayer) {
                exoPlayerManager = holderPlayer
                _player.value = holderPlayer
            }
            GlobalPlayerHolder.currentPlayer = null
        }
        exoPlayerManager?.resumePlayback()
    }

    /**
     * Restarts playback without seeking. For live streams it sets the manager's last-data and
     * health-check times to now, reloads its last position, and resets the health position, the
     * signal-lost flag and both attempt counters.
     */
    fun resumeAfterFullscreen() {
        val manager = exoPlayerManager ?: return
        manager.player?.playWhenReady = true
        if (manager.isLive) {
            SecureLog.d("ExoPlayerManager", "Resume after fullscreen (no seek - surface re-attach handles frame refresh)")
            manager.lastDataTime = System.currentTimeMillis()
            manager.lastPlaybackPosition = manager.player?.currentPosition ?: 0L
            manager.lastHealthCheckPosition = 0L
            manager.lastHealthCheckTime = System.currentTimeMillis()
            manager.signalLost = false
            manager.reconnectAttempts = 0
            manager.softReconnectAttempts = 0
        }
    }

    /**
     * Like resumeAfterFullscreen, but for live streams it first seeks to the position the player
     * already reports. The position does not move, yet the player still performs a seek before the
     * same tracking fields are reset.
     */
    fun resumeAndSeekToLiveEdge() {
        val manager = exoPlayerManager ?: return
        manager.player?.playWhenReady = true
        if (manager.isLive) {
            val currentPos = manager.player?.currentPosition ?: 0L
            manager.player?.seekTo(currentPos)
            SecureLog.d("ExoPlayerManager", "Resume + seek to current pos=$currentPos (surface re-attach recovery)")
            manager.lastDataTime = System.currentTimeMillis()
            manager.lastPlaybackPosition = manager.player?.currentPosition ?: 0L
            manager.lastHealthCheckPosition = 0L
            manager.lastHealthCheckTime = System.currentTimeMillis()
            manager.signalLost = false
            manager.reconnectAttempts = 0
            manager.softReconnectAttempts = 0
        }
    }

    /**
     * After release, the next playWithExoPlayer builds a new player. The network callback stays
     * registered until onCleared.
     */
    fun releasePlayer() {
        SecureLogger.d(TAG, "Releasing players...")

        exoPlayerManager?.release()
        exoPlayerManager = null
        currentPlayerUrl = null
        _player.value = null
    }

    /**
     * The null check keeps the callback from being registered twice. The request asks only for the
     * internet capability, and validation is checked in onCapabilitiesChanged.
     */
    private fun registerNetworkCallback(context: Context) {
        if (connectivityManager == null) {
            try {
                connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                connectivityManager?.let { cm ->
                    val networkRequest = NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build()

                    cm.registerNetworkCallback(networkRequest, networkCallback)

                    // Seeds the flag from the active network's capabilities. No active network or
                    // no internet capability gives false.
                    val activeNetwork = cm.activeNetwork
                    val capabilities = cm.getNetworkCapabilities(activeNetwork)
                    val isAvailable = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                    isNetworkAvailable = isAvailable
                    TAG.let { SecureLogger.d(it, "Network callback registered, current state: ${if (isAvailable) "connected" else "disconnected"}") }
                }
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Failed to register network callback", e)
            }
        }
    }

    /**
     * Errors are ignored when there is no current channel, as during fullscreen. Otherwise each
     * error, whether or not a cycle is running, calls startAutoReconnect, which cancels the
     * pending attempt and schedules one with the next count.
     */
    private fun handleExoPlayerError(error: String) {
        val currentChan = currentChannel ?: return

        SecureLogger.e(TAG, "ExoPlayer error for ${currentChan.name}: $error")

        if (!isReconnecting) {
            SecureLogger.d(TAG, "Fatal error detected, starting auto-reconnect...")
            startAutoReconnect(currentChan)
        } else {
            SecureLogger.w(TAG, "Error during active reconnection (attempt $reconnectAttempts), restarting reconnect cycle...")
            startAutoReconnect(currentChan)
        }
    }

    private fun handleStreamEnded() {
        val currentChan = currentChannel ?: return

        SecureLogger.w(TAG, "Stream ended unexpectedly for ${currentChan.name}, attempting reconnect")
        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            startAutoReconnect(currentChan)
        }
    }

    /**
     * Stops the pending retry and the monitors, then counts the attempt and publishes it so the UI
     * can show the number.
     */
    internal fun startAutoReconnect(channel: LiveStream) {
        reconnectJob?.cancel()
        stopStallDetection()
        stopBufferMonitoring()
        stopBufferHealthCheck()
        isReconnecting = true
        reconnectExecuted = false
        reconnectAttempts++
        _state.update {
            it.copy(
                error = null,
                isReconnecting = true,
                reconnectAttempt = reconnectAttempts
            )
        }

        // Fast retries first, then exponential backoff capped at MAX_RECONNECT_DELAY_MS
        val attempt = reconnectAttempts
        // Attempts 1 to 3 wait 500 ms. Attempt 4 waits 1 shl 0 times 2000, which is 2000 ms.
        // Attempts 5, 6 and 7 wait 4000, 8000 and 16000 ms, and attempt 8 would be 32000 but is
        // capped at 30000, as are all later ones. The shift is capped at 10 so the Int shift stays
        // small for high counts.
        val delayMs = if (attempt <= FAST_RECONNECT_LIMIT) {
            FAST_RECONNECT_DELAY_MS
        } else {
            ((1 shl (attempt - 4).coerceAtMost(10)) * SLOW_RECONNECT_BASE_DELAY_MS)
                .coerceAtMost(MAX_RECONNECT_DELAY_MS)
        }
        SecureLogger.d(TAG, "Auto-reconnect attempt $attempt in ${delayMs}ms (Tier ${if (attempt > FAST_RECONNECT_LIMIT) 2 else 1})")

        // The limit is checked after the delay. The 51st attempt therefore fails the cycle instead
        // of playing, so at most 50 replays happen.
        reconnectJob = viewModelScope.launch {
            delay(delayMs)
            if (reconnectAttempts > MAX_RECONNECT_ATTEMPTS) {
                onReconnectFailed(channel)
                return@launch
            }
            // Marks that a real replay was issued, which lets player recovery signals end the
            // cycle.
            reconnectExecuted = true
            playWithExoPlayer(channel, currentPlayerUrl ?: getStreamUrl(channel))
        }
    }

    /**
     * Ends a reconnect cycle and resets its counters and published state. The next failure starts
     * again at attempt 1 with the short delay.
     */
    private fun onPlaybackRecovered(fromExoPlayerManager: Boolean = false) {
        // Recovery signals only count once a reconnect has actually been issued
        if (!reconnectExecuted && !fromExoPlayerManager) {
            SecureLogger.d(TAG, "Ignoring premature recovery signal - forceReconnect not yet executed")
            return
        }
        SecureLogger.d(TAG, "Playback ACTUALLY recovered after $reconnectAttempts attempts")
        isReconnecting = false
        reconnectExecuted = false
        reconnectAttempts = 0
        reconnectJob?.cancel()
        reconnectJob = null
        _state.update {
            it.copy(
                error = null,
                isReconnecting = false,
                reconnectAttempt = 0
            )
        }
    }

    /**
     * Stops the cycle and shows a message with the channel name. Playback is not retried until a
     * new error or a new channel starts another cycle.
     */
    internal fun onReconnectFailed(channel: LiveStream) {
        isReconnecting = false
        reconnectAttempts = 0
        reconnectJob?.cancel()
        reconnectJob = null
        _state.update {
            it.copy(
                error = "No se pudo reconectar a ${channel.name}. Verifica tu conexión o intenta otro canal.",
                isReconnecting = false,
                reconnectAttempt = 0
            )
        }
    }

    private fun startBufferHealthCheck() {
        SecureLogger.d(TAG, "Buffer health monitoring delegated to ExoPlayerManager")
    }

    private fun startBufferMonitoring() {
        if (bufferMonitorJob?.isActive == true) return

        bufferingStartTime = System.currentTimeMillis()
        bufferMonitorJob = viewModelScope.launch {
            delay(BUFFER_TIMEOUT_MS)

            val currentChan = currentChannel ?: return@launch
            val manager = exoPlayerManager ?: return@launch
            val playerInstance = manager.player ?: return@launch

            if (playerInstance.playbackState == Player.STATE_BUFFERING && !isReconnecting) {
                val bufferDuration = System.currentTimeMillis() - bufferingStartTime
                SecureLogger.w(TAG, "Extended buffering detected - ${bufferDuration}ms continuous, triggering reconnect")
                startAutoReconnect(currentChan)
            }
        }
    }

    private fun startStallDetection() {
        if (stallDetectionJob?.isActive == true) return
        stallDetectionJob?.cancel()

        if (lastPlaybackPosition == 0L) {
            lastPositionUpdateTime = System.currentTimeMillis()
        }

        stallDetectionJob = viewModelScope.launch {
            delay(5_000)
            while (isActive) {
                delay(3_000)

                val currentChan = currentChannel ?: continue
                val manager = exoPlayerManager ?: continue
                val playerInstance = manager.player ?: continue

                val now = System.currentTimeMillis()
                val positionAge = now - lastPositionUpdateTime

                val isSupposedToPlay = playerInstance.isPlaying &&
                        playerInstance.playbackState == Player.STATE_READY

                if (positionAge > STALL_DETECTION_TIMEOUT_MS && isSupposedToPlay) {
                    if (!isReconnecting) {
                        SecureLogger.w(TAG, "Stall detected - no playback progress for ${positionAge}ms while supposedly playing")
                        startAutoReconnect(currentChan)
                        break
                    }
                }
            }
        }
    }

    private fun stopBufferHealthCheck() {
        bufferHealthJob?.cancel()
        bufferHealthJob = null
    }

    /**
     * startAutoReconnect calls these stop helpers, so no stale monitor fires during a retry.
     */
    private fun stopBufferMonitoring() {
        bufferMonitorJob?.cancel()
        bufferMonitorJob = null
        bufferingStartTime = 0L
    }

    private fun stopStallDetection() {
        stallDetectionJob?.cancel()
        stallDetectionJob = null
    }

    fun pauseAutoReconnectMonitors() {
        SecureLogger.d(TAG, "Pausing ViewModel monitors (entering fullscreen)")
        // The live player has the shared player now: pending retries stop, and with no current
        // channel the network, error and codec-fallback handlers replay nothing on it.
        cancelReconnection()
        // also hands the old value to channelInFullscreen before currentChannel is cleared. For
        // example, if channel X is current, channelInFullscreen becomes X and currentChannel
        // becomes null.
        channelInFullscreen = currentChannel.also { currentChannel = null }
    }

    /**
     * lastPositionUpdateTime is set to now so the time spent in fullscreen does not read as a
     * stale position.
     */
    fun resumeAutoReconnectMonitors() {
        SecureLogger.d(TAG, "Resuming ViewModel monitors (returning from fullscreen)")
        lastPositionUpdateTime = System.currentTimeMillis()
        // The saved channel is restored only if nothing else set currentChannel in the meantime.
        currentChannel = currentChannel ?: channelInFullscreen
    }

    /**
     * Entry point for player state coming from outside this ViewModel. It follows the same
     * recovery rule as the listener set in preparePlayer.
     */
    fun onPlaybackStarted(isPlaying: Boolean) {
        if (isPlaying && isReconnecting) onPlaybackRecovered()
    }

    /**
     * Writes the same fields as the positionListener set in preparePlayer.
     */
    fun updatePlaybackPosition(position: Long) {
        lastPlaybackPosition = position
        lastPositionUpdateTime = System.currentTimeMillis()
    }

    fun onPlayerError(error: String) = handleExoPlayerError(error)

    private fun reportChannelError(channel: LiveStream, error: Throwable, streamUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            reportChannelError(channel, streamUrl, error)
        }
    }

    /**
     * Retries and network events are stopped before the player is released, because both can call
     * playWithExoPlayer, which builds a new player when none exists.
     */
    override fun onCleared() {
        super.onCleared()
        cancelReconnection()
        unregisterNetworkCallback()
        releasePlayer()
        clearCaches()
        SecureLogger.d(TAG, "ViewModel cleared - players and network callback released")
    }

    private fun unregisterNetworkCallback() {
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
            connectivityManager = null
            SecureLogger.d(TAG, "Network callback unregistered")
        } catch (e: Exception) {
            SecureLogger.w(TAG, "Error unregistering network callback: ${e.message}")
        }
    }

    /**
     * Cancels every reconnect and monitor job and clears the network-loss memory, so a later
     * network return cannot replay an earlier channel. The state is written only when it still
     * shows a reconnect.
     */
    private fun cancelReconnection() {
        reconnectJob?.cancel()
        reconnectJob = null
        stallDetectionJob?.cancel()
        stallDetectionJob = null
        bufferMonitorJob?.cancel()
        bufferMonitorJob = null
        bufferHealthJob?.cancel()
        bufferHealthJob = null
        isReconnecting = false
        reconnectExecuted = false
        reconnectAttempts = 0
        wasPlayingBeforeNetworkLoss = false
        channelBeforeNetworkLoss = null
        if (_state.value.isReconnecting) {
            _state.update { it.copy(isReconnecting = false, reconnectAttempt = 0) }
        }
    }

    /**
     * Clears the per-category map, the normalized names and the in-memory guide entries.
     * allChannelsCache, the shown lists and the persistent guide cache stay, so the screen keeps
     * what it shows and the next category switch goes back to the repository.
     */
    fun clearCaches() {
        SecureLogger.d(TAG, "Clearing memory caches...")
        _state.update {
            it.copy(
                normalizedNamesCache = emptyMap(),
                epgCache = emptyMap(),
                channelsByCategory = emptyMap()
            )
        }
        epgLoadingIds.clear()
    }
}

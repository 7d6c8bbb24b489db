/*
 * Drives a TV-guide screen: it loads live categories, then the selected category's channels, then
 * each channel's programme listings, and controls one embedded player. All screen data is held in
 * a single immutable state object. Every update copies it and replaces the value in the StateFlow.
 * Loading runs in a fixed order: the init block sets the time window, categories load, the first
 * category is selected automatically, and its channels trigger the EPG batch. The player is
 * created lazily and can be handed to GlobalPlayerHolder for fullscreen and taken back later.
 */
package com.brivero.proplayer.ui.epg

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.api.ApiConstants
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.cache.EpgCache
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.player.GlobalPlayerHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for TV-Guide style EPG with embedded player
 */
@HiltViewModel
class EpgGuideViewModel @Inject constructor(
    private val repository: ContentRepository,
    private val epgCache: EpgCache,
    private val dynamicApiService: DynamicApiService,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    companion object {
        private const val TAG = "EpgGuideViewModel"
        /**
         * The guide window is 4 × 3600 = 14,400 seconds wide, and scrolling keeps that width.
         */
        private const val TIME_WINDOW_HOURS = 4
        /**
         * Number of channels fetched from the API before the UI gets one progressive update.
         */
        private const val EPG_BATCH_SIZE = 10
    }

    /**
     * Every writer uses copy() on the current value, so fields set by other methods are kept.
     */
    private val _state = MutableStateFlow(EpgGuideState())
    val state: StateFlow<EpgGuideState> = _state.asStateFlow()

    // Player for embedded playback - use StateFlow for reliable UI updates
    private val _player = MutableStateFlow<ExoPlayerManager?>(null)
    val player: StateFlow<ExoPlayerManager?> = _player.asStateFlow()
    /**
     * Internal handle to the player, kept in step with _player. The code reads this field rather
     * than the flow.
     */
    private var exoPlayerManager: ExoPlayerManager? = null

    // Jobs for EPG loading
    private var epgLoadJob: Job? = null

    /**
     * The window is set first, so it is already in the state when categories and channels start
     * arriving.
     */
    init {
        initializeTimeWindow()
        loadCategories()
    }

    private fun initializeTimeWindow() {
        val now = System.currentTimeMillis() / 1000
        val slotSize = 30 * 60 // 30 minutes in seconds

        // Round down to nearest 30 minutes, then go back one slot for context
        val startTime = (now / slotSize) * slotSize - slotSize
        // Example: now = 7,000 gives (7000 / 1800) × 1800 = 5,400, minus 1,800 = 3,600 for the
        // start, and 3,600 + 14,400 = 18,000 for the end.
        val endTime = startTime + (TIME_WINDOW_HOURS * 60 * 60)

        _state.value = _state.value.copy(
            timeWindowStartSec = startTime,
            timeWindowEndSec = endTime
        )
    }

    // ==================== Data Loading ====================

    private fun loadCategories() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoadingCategories = true)

            try {
                val liveCategories = withContext(Dispatchers.IO) {
                    repository.getLiveCategoriesDirect()
                }

                _state.value = _state.value.copy(
                    categories = liveCategories,
                    isLoadingCategories = false
                )

                // Auto-select first category
                if (liveCategories.isNotEmpty()) {
                    // This is the only automatic step that starts channel loading. If the category
                    // list is empty, nothing further loads.
                    selectCategory(liveCategories.first())
                }
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error loading categories", e)
                _state.value = _state.value.copy(
                    isLoadingCategories = false,
                    error = "Error cargando categorías"
                )
            }
        }
    }

    fun selectCategory(category: Category) {
        // Choosing the already selected category again does nothing, so its channels and EPG are
        // not cleared or reloaded.
        if (_state.value.selectedCategory?.categoryId == category.categoryId) {
            return // Already selected
        }

        // Old channels and EPG are cleared at once, so the previous category's rows are not shown
        // while the new ones load.
        _state.value = _state.value.copy(
            selectedCategory = category,
            channels = emptyList(),
            epgData = emptyMap(),
            isLoadingChannels = true
        )

        viewModelScope.launch {
            try {
                val channels = withContext(Dispatchers.IO) {
                    repository.getLiveChannelsDirect(category.categoryId)
                }
                // If the user picked another category while this request was running, the stale
                // result is dropped and no EPG load starts for it.
                if (_state.value.selectedCategory?.categoryId != category.categoryId) return@launch

                _state.value = _state.value.copy(
                    channels = channels,
                    isLoadingChannels = false
                )

                // Load EPG for the loaded channels
                loadEpgBatch(channels)
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error loading channels", e)
                _state.value = _state.value.copy(
                    isLoadingChannels = false,
                    error = "Error cargando canales"
                )
            }
        }
    }

    /**
     * Loads EPG for a batch of channels progressively
     * First checks the EPG cache, then loads missing from API
     */
    private fun loadEpgBatch(channels: List<LiveStream>) {
        // Cancelling the previous batch stops an earlier category's EPG from overwriting the
        // current one.
        epgLoadJob?.cancel()
        epgLoadJob = viewModelScope.launch {
            _state.value = _state.value.copy(isLoadingEpg = true)

            // First, get cached data for all channels (instant)
            val allCachedData = withContext(Dispatchers.IO) {
                // The whole cache is read once, and per-channel lookups happen in memory.
                epgCache.getAll()
            }

            val epgResults = mutableMapOf<Int, List<EpgListing>>()

            // Use cached data when available
            for (channel in channels) {
                allCachedData[channel.streamId]?.let { cachedListings ->
                    if (cachedListings.isNotEmpty()) {
                        // An empty cached list counts as missing, so that channel is fetched from
                        // the API again.
                        epgResults[channel.streamId] = cachedListings
                    }
                }
            }

            // Update UI with cached data immediately
            _state.value = _state.value.copy(
                epgData = epgResults.toMap(),
                isLoadingEpg = epgResults.size < channels.size
            )

            // Load remaining channels from API
            val channelsToLoad = channels.filter { !epgResults.containsKey(it.streamId) }

            // Example: 25 channels with 8 cached leaves 17 to load. That makes chunks of 10 and 7,
            // each followed by a state update and a 100 ms pause.
            channelsToLoad.chunked(EPG_BATCH_SIZE).forEach { chunk ->
                chunk.forEach { channel ->
                    try {
                        val listings = withContext(Dispatchers.IO) {
                            repository.getEpgScheduleDirect(channel.streamId, 12)
                        }
                        if (listings.isNotEmpty()) {
                            epgResults[channel.streamId] = listings
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so a newer selectCategory can stop this loop.
                        // Otherwise the generic catch below would swallow it and the loop would
                        // keep running.
                        throw e
                    } catch (e: Exception) {
                        // Channels whose EPG fails to load are skipped
                    }
                }

                // Update UI progressively
                _state.value = _state.value.copy(epgData = epgResults.toMap())

                // Small delay between batches
                delay(100)
            }

            // This is reached only when the loop finishes. A cancelled job leaves the flag to the
            // next batch's own updates.
            _state.value = _state.value.copy(isLoadingEpg = false)
        }
    }

    // ==================== Channel Selection & Playback ====================

    fun selectAndPlayChannel(channel: LiveStream) {
        // The selection is recorded before any URL work, so it stays set even if the method
        // returns early below.
        _state.value = _state.value.copy(selectedChannel = channel)

        // Get current program info
        val nowSec = System.currentTimeMillis() / 1000
        // The current programme is the listing whose start ≤ now < stop. It is null when the
        // channel has no EPG or nothing airs now.
        val currentProg = _state.value.epgData[channel.streamId]?.find {
            it.startTimestamp <= nowSec && it.stopTimestamp > nowSec
        }
        _state.value = _state.value.copy(currentProgram = currentProg)

        // Build stream URL and play
        val (username, password) = repository.getCredentials()
        // Without a DNS no playback starts, although selectedChannel and currentProgram have
        // already been updated.
        val dns = dynamicApiService.getCurrentDns() ?: return

        val streamUrl = ApiConstants.getLiveStreamUrl(
            baseUrl = dns,
            username = username,
            password = password,
            streamId = channel.streamId
        )

        // Play on main thread
        viewModelScope.launch(Dispatchers.Main) {
            // The player is created on first use, with the application context, if the UI has not
            // prepared it yet.
            if (exoPlayerManager == null) {
                preparePlayer(appContext)
            }

            // Stop current playback
            exoPlayerManager?.player?.stop()
            // Play new URL
            exoPlayerManager?.let { ExoPlayerManager.playUrl(it, streamUrl) }
        }
    }

    fun stopPlayer() {
        // The player is stopped but not released, so the same instance is reused by the next
        // selectAndPlayChannel.
        exoPlayerManager?.player?.stop()
        _state.value = _state.value.copy(
            selectedChannel = null,
            currentProgram = null,
            isPlaying = false
        )
    }

    /**
     * The player listeners write the same field, so a later player event can overwrite a value set
     * here.
     */
    fun setBufferingFlag(show: Boolean) {
        _state.value = _state.value.copy(isBuffering = show)
    }

    fun setPlayingFlag(show: Boolean) {
        _state.value = _state.value.copy(isPlaying = show)
    }

    fun getStreamUrl(channel: LiveStream): String {
        val (username, password) = repository.getCredentials()
        // Unlike selectAndPlayChannel, this never returns early and always builds a URL, using a
        // fallback when no DNS is available.
        val dns = dynamicApiService.getCurrentDns() ?: ""
        return ApiConstants.getLiveStreamUrl(dns, username, password, channel.streamId)
    }

    // ==================== Time Navigation ====================

    fun scrollTimeBack() {
        // Both ends move by 1,800 seconds, so the window keeps its 14,400-second width.
        val current = _state.value
        val slotSize = 30 * 60 // 30 min
        _state.value = current.copy(
            timeWindowStartSec = current.timeWindowStartSec - slotSize,
            timeWindowEndSec = current.timeWindowEndSec - slotSize
        )
    }

    fun scrollTimeForward() {
        val current = _state.value
        val slotSize = 30 * 60 // 30 min
        _state.value = current.copy(
            timeWindowStartSec = current.timeWindowStartSec + slotSize,
            timeWindowEndSec = current.timeWindowEndSec + slotSize
        )
    }

    fun jumpToNow() {
        // Recomputes from the current clock, which discards any scroll offset.
        initializeTimeWindow()
    }

    // ==================== Player Lifecycle ====================

    fun preparePlayer(context: Context) {
        // Repeat calls do nothing, so listeners are never registered twice on one instance.
        if (exoPlayerManager != null) return

        exoPlayerManager = ExoPlayerManager(context).apply {
            playingStateListeners.add { isPlaying ->
                _state.value = _state.value.copy(isPlaying = isPlaying)
            }
            bufferingStateListeners.add { isBuffering ->
                _state.value = _state.value.copy(isBuffering = isBuffering)
            }
            // Losing the signal is shown as buffering, and restoring it clears that flag.
            onSignalLost = {
                _state.value = _state.value.copy(isBuffering = true)
            }
            onSignalRestored = {
                _state.value = _state.value.copy(isBuffering = false)
            }
            errorMessageListener = { error: String ->
                SecureLogger.e(TAG, "ExoPlayer error: $error")
            }
        }
        // The instance is published only after its listeners are attached, so collectors never see
        // a player without them.
        _player.value = exoPlayerManager
    }

    fun resumePlayer() {
        exoPlayerManager?.resumePlayback()
    }

    /**
     * Prepare for fullscreen - TRANSFER player to GlobalPlayerHolder
     */
    fun prepareForFullscreen() {
        SecureLogger.d(TAG, "Preparing for fullscreen - handing player to GlobalPlayerHolder")
        // TRANSFER player to GlobalPlayerHolder - Fullscreen will own it now
        exoPlayerManager?.let { GlobalPlayerHolder.currentPlayer = it }
    }

    /**
     * Recover from fullscreen - RECLAIM player from GlobalPlayerHolder
     */
    fun recoverFromFullscreen() {
        SecureLogger.d(TAG, "Recovering from fullscreen")
        val returnedPlayer = GlobalPlayerHolder.currentPlayer

        if (returnedPlayer != null) {
            // Take back ownership
            if (exoPlayerManager != returnedPlayer) {
                exoPlayerManager = returnedPlayer
                _player.value = exoPlayerManager
            }
            // The holder is cleared so the next fullscreen hand-off starts empty.
            GlobalPlayerHolder.currentPlayer = null // Release ownership
        }

        // Resume playback
        exoPlayerManager?.resumePlayback()
    }

    override fun onCleared() {
        super.onCleared()
        // The EPG job is cancelled first, so no state updates follow the player release.
        epgLoadJob?.cancel()
        exoPlayerManager?.release()
        exoPlayerManager = null
        // Clearing the flow stops UI collectors from holding the released player.
        _player.value = null
    }
}

/*
 * Runs a multi-screen live TV view: choosing a layout creates numbered slots, and a per-slot
 * channel picker lists categories and filters channels by name. Assigning a channel starts an HLS
 * ExoPlayer for that slot. All UI data sits in one Compose state value that is replaced by a copy
 * on every change, while players live in a separate map keyed by slot index, and only the active
 * slot's player has sound. selectLayout must run before the picker or assignment, because it
 * creates the slots they index into. Players are released when going back to layout selection and
 * when the view model is cleared.
 */
package com.brivero.proplayer.ui.multiscreen

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.cache.ContentCache
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.data.security.SecureLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class MultiScreenViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val contentRepository: ContentRepository,
    private val contentCache: ContentCache,
    private val appPreferences: AppPreferences,
    private val dynamicApiService: DynamicApiService
) : ViewModel() {

    companion object {
        private const val TAG = "MultiScreenVM"
        /**
         * Sent as the User-Agent header on every HTTP request made by the players' data sources.
         */
        private const val USER_AGENT = "NFPROPLAYER"
    }

    /**
     * Each update swaps in a whole new copy so that Compose readers of state see the change.
     */
    private val _state = mutableStateOf(MultiScreenState())
    val state: MultiScreenState get() = _state.value

    // Track active players by slot index
    private val players = mutableMapOf<Int, ExoPlayer>()
    /**
     * Holds the current channel-list collection so that a new load can cancel the previous one;
     * otherwise a slower earlier request could overwrite the newer list.
     */
    private var channelsJob: Job? = null

    init {
        // Reads the repository's current user info straight away, so connection limits are known
        // before any layout is chosen.
        loadConnectionInfo()
    }

    fun selectLayout(layout: MultiScreenLayout) {
        // For example, a layout with screenCount 4 gives slots 0 to 3, all empty, with only slot 0
        // marked active.
        val newSlots = (0 until layout.screenCount).map { index ->
            ScreenSlot(
                index = index,
                channel = null,
                isActive = index == 0
            )
        }
        _state.value = _state.value.copy(
            selectedLayout = layout,
            isLayoutSelected = true,
            slots = newSlots,
            activeSlotIndex = 0
        )
        SecureLogger.d(TAG, "Layout selected: ${layout.displayName} (${layout.screenCount} screens)")
    }

    fun setActiveSlot(slotIndex: Int) {
        // Reselecting the current slot returns early, so the state copy and the volume reset are
        // skipped.
        if (slotIndex == _state.value.activeSlotIndex) return
        val updatedSlots = _state.value.slots.mapIndexed { index, slot ->
            slot.copy(isActive = index == slotIndex)
        }
        _state.value = _state.value.copy(
            activeSlotIndex = slotIndex,
            slots = updatedSlots
        )
        // Switch audio: mute all, unmute active
        players.forEach { (idx, player) ->
            player.volume = if (idx == slotIndex) 1f else 0f
        }
        // The log falls back to "?" when the slot has no channel or the index is outside the slot
        // list.
        SecureLogger.d(TAG, "Audio switched to slot $slotIndex (${_state.value.slots.getOrNull(slotIndex)?.channel?.name ?: "?"})")
    }

    fun openChannelPicker(slotIndex: Int) {
        // Category and search are reset on every open, and loadCategories then loads an unfiltered
        // channel list.
        _state.value = _state.value.copy(
            selectingSlotIndex = slotIndex,
            selectedCategoryId = null,
            searchQuery = "",
            showChannelPicker = true
        )
        loadCategories()
    }

    fun closeChannelPicker() {
        // A selectingSlotIndex of -1 means no slot is being picked, which assignChannelToSlot
        // checks.
        _state.value = _state.value.copy(
            selectingSlotIndex = -1,
            filteredChannels = emptyList(),
            searchQuery = "",
            showChannelPicker = false
        )
    }

    fun selectCategory(categoryId: String?) {
        // The search text is cleared because loadChannels replaces filteredChannels with the whole
        // new list.
        _state.value = _state.value.copy(
            selectedCategoryId = categoryId,
            searchQuery = ""
        )
        loadChannels(categoryId)
    }

    fun updateSearch(query: String) {
        _state.value = _state.value.copy(searchQuery = query)
        if (query.isBlank()) {
            _state.value = _state.value.copy(filteredChannels = _state.value.channels)
        } else {
            // The query is lowercased and trimmed, so " News " matches a channel named "Sports
            // NEWS HD".
            val lowerQuery = query.lowercase().trim()
            val filtered = _state.value.channels.filter {
                it.name.lowercase().contains(lowerQuery)
            }
            _state.value = _state.value.copy(filteredChannels = filtered)
        }
    }

    fun assignChannelToSlot(channel: LiveStream) {
        // Returns without any change when the picker was not opened for a slot.
        val slotIndex = _state.value.selectingSlotIndex
        if (slotIndex < 0) return

        val updatedSlots = _state.value.slots.toMutableList()
        // Only the channel is replaced, so the slot keeps its isActive flag.
        updatedSlots[slotIndex] = updatedSlots[slotIndex].copy(channel = channel)

        _state.value = _state.value.copy(
            slots = updatedSlots,
            selectingSlotIndex = -1,
            showChannelPicker = false
        )

        SecureLogger.d(TAG, "Assigned channel '${channel.name}' to slot $slotIndex")

        // Start playback for the assigned channel
        startPlayback(slotIndex, channel)
    }

    fun dismissConnectionWarning() {
        _state.value = _state.value.copy(showConnectionWarning = false)
    }

    fun refreshConnectionInfo() {
        // On failure only a log is written, and the previously loaded connection values stay in
        // place.
        viewModelScope.launch {
            try {
                contentRepository.refreshUserInfo()
                loadConnectionInfo()
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error refreshing user info: ${e.message}")
            }
        }
    }

    fun goBackToLayoutSelection() {
        releaseAllPlayers()
        // The fresh state keeps only the connection fields, so limits need not be reloaded, and
        // the warning stays hidden.
        _state.value = MultiScreenState(
            maxConnections = _state.value.maxConnections,
            activeConnections = _state.value.activeConnections,
            showConnectionWarning = false,
            connectionInfoLoaded = _state.value.connectionInfoLoaded
        )
    }

    /**
     * Returns null until the slot's playback coroutine has stored a player, and again after
     * releaseAllPlayers.
     */
    fun getPlayerForSlot(slotIndex: Int): ExoPlayer? {
        return players[slotIndex]
    }

    /**
     * The HLS source built in startPlayback expects a playlist URL, so the ".ts" extension of the
     * returned URL is turned into ".m3u8".
     */
    private fun getStreamUrl(channel: LiveStream): String {
        val username = appPreferences.savedUsername
        val password = appPreferences.savedPassword
        // Request the HLS variant instead of the raw transport stream
        return dynamicApiService.getLiveStreamUrl(username, password, channel.streamId)
            .replace(Regex("\\.ts$"), ".m3u8")
    }

    private fun loadConnectionInfo() {
        val userInfo = contentRepository.getUserInfo()
        // The counts come as strings. Missing or unparsable values give max 1 and active 0, so the
        // warning stays off. Max "2" with active "2" turns the warning on because active >= max.
        val maxCons = userInfo?.maxConnections?.toIntOrNull() ?: 1
        val activeCons = userInfo?.activeConnections?.toIntOrNull() ?: 0
        _state.value = _state.value.copy(
            maxConnections = maxCons,
            activeConnections = activeCons,
            showConnectionWarning = activeCons >= maxCons,
            connectionInfoLoaded = true
        )
        SecureLogger.d(TAG, "Connection info: max=$maxCons, active=$activeCons")
    }

    private fun loadCategories() {
        _state.value = _state.value.copy(isLoadingCategories = true)
        contentRepository.getLiveCategories()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        _state.value = _state.value.copy(
                            categories = result.data,
                            isLoadingCategories = false
                        )
                        // Load channels without a category filter
                        loadChannels(null)
                    }
                    is Result.Error -> {
                        // Failures go into the shared error field, which startPlayback also
                        // writes.
                        _state.value = _state.value.copy(
                            isLoadingCategories = false,
                            error = result.message
                        )
                    }
                    is Result.Loading -> {
                        _state.value = _state.value.copy(isLoadingCategories = true)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun loadChannels(categoryId: String?) {
        _state.value = _state.value.copy(isLoadingChannels = true)
        // Cancelling first means only the newest category's results reach the state.
        channelsJob?.cancel()
        channelsJob = contentRepository.getLiveStreams(categoryId)
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // filteredChannels is reset to the full list, so any earlier search result
                        // is dropped.
                        _state.value = _state.value.copy(
                            channels = result.data,
                            filteredChannels = result.data,
                            isLoadingChannels = false
                        )
                    }
                    is Result.Error -> {
                        _state.value = _state.value.copy(
                            isLoadingChannels = false,
                            error = result.message
                        )
                    }
                    is Result.Loading -> {
                        _state.value = _state.value.copy(isLoadingChannels = true)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun startPlayback(slotIndex: Int, channel: LiveStream) {
        viewModelScope.launch {
            try {
                // Release existing player in this slot
                players[slotIndex]?.release()

                // Build stream URL using the API service
                val streamUrl = getStreamUrl(channel)

                SecureLogger.d(TAG, "Starting playback slot $slotIndex: ${channel.name}")

                // Connect timeout is 10 s and read timeout is 15 s. Cross-protocol redirects let
                // the stream follow http/https hops.
                val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent(USER_AGENT)
                    .setConnectTimeoutMs(10000)
                    .setReadTimeoutMs(15000)
                    .setAllowCrossProtocolRedirects(true)

                // Wraps the HTTP factory so that URIs with non-network schemes are also served.
                val dataSourceFactory = DefaultDataSource.Factory(appContext, httpDataSourceFactory)

                // Create player
                val player = ExoPlayer.Builder(appContext).build()

                // Build HLS source
                val hlsMediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)
                    .setAllowChunklessPreparation(true)

                val mediaItem = MediaItem.Builder()
                    .setUri(Uri.parse(streamUrl))
                    .build()

                val mediaSource = hlsMediaSourceFactory.createMediaSource(mediaItem)
                player.setMediaSource(mediaSource)

                // Mute non-active slots
                player.volume = if (slotIndex == _state.value.activeSlotIndex) 1f else 0f
                player.playWhenReady = true
                player.prepare()

                // The map is not observable. The increment of playerVersion that follows makes
                // Compose recompose and call getPlayerForSlot for the new player.
                players[slotIndex] = player

                // Bump the player version to trigger recomposition
                _state.value = _state.value.copy(
                    playerVersion = _state.value.playerVersion + 1
                )

            } catch (e: Exception) {
                // Any exception while building or preparing is logged and shown through the error
                // field. The slot's earlier player has already been released by then.
                SecureLogger.e(TAG, "Error starting playback slot $slotIndex: ${e.message}")
                _state.value = _state.value.copy(
                    error = "Error reproduciendo: ${e.message}"
                )
            }
        }
    }

    private fun releaseAllPlayers() {
        // Each player is stopped and released in its own try, so one failure does not skip the
        // rest, and the map is emptied afterwards.
        players.forEach { (_, player) ->
            try {
                player.stop()
                player.release()
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error releasing player: ${e.message}")
            }
        }
        players.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases all players held in the map when the view model's scope ends.
        releaseAllPlayers()
        SecureLogger.d(TAG, "MultiScreenViewModel cleared, all players released")
    }
}

/*
 * Holds the home screen's Compose state and the catalogue lists, and turns repository, TMDB,
 * notification and update calls into fresh copies of one HomeState. The init block reads the saved
 * history at once. In one coroutine it then runs the preload stages, the refresh steps, the
 * account check and the notification check in a fixed order, so each starts only after the one
 * before has returned. refreshContentWithModal repeats that chain behind a refresh flag. The load
 * functions return flows whose onEach or flow body writes counts and rails into state as results
 * arrive, and waitForFlowCompletion collects one such flow to its end. Notification actions go to
 * NotificationService, and the list it keeps is then copied back into state.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.api.TmdbApiService
import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.PanelRepository
import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.data.sync.CloudSyncService
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.data.update.AppUpdateManager
import com.brivero.proplayer.ui.utils.StringUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Home screen state and actions. The catalogue loads through the preload/refresh stage files of
 * this package; each loader below also writes its part of [state].
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    val repository: ContentRepository,
    private val appPreferences: AppPreferences,
    private val notificationService: NotificationService,
    private val cloudSyncService: CloudSyncService,
    val appUpdateManager: AppUpdateManager,
    private val panelRepository: PanelRepository,
    private val dynamicApiService: DynamicApiService,
    private val tmdbApiService: TmdbApiService
) : ViewModel() {

    /**
     * Each writer replaces the whole HomeState with a copy, so Compose sees one new value per
     * change. The setter is internal, so other files of this module can write it while screens
     * only read it.
     */
    var state by mutableStateOf(HomeState())
        internal set

    /** Catalogue and normalized names by id, used to match TMDB items with local titles. */
    internal var allMovies: List<Movie> = emptyList()
    /**
     * Empty until the first successful load; each success replaces the list whole.
     */
    internal var allSeries: List<Series> = emptyList()
    /**
     * Keyed by streamId for movies and seriesId for series, with each value run through
     * StringUtils.normalizeForSearch. With a duplicate id, associate keeps the last entry.
     */
    internal var movieNamesCache: Map<Int, String> = emptyMap()
    internal var seriesNamesCache: Map<Int, String> = emptyMap()

    /**
     * loadWatchHistory runs synchronously first, so the rows from preferences show before any
     * network stage. The rest runs in viewModelScope and is cancelled with the ViewModel.
     */
    init {
        loadWatchHistory()
        viewModelScope.launch {
            preloadStageOne()
            preloadStageTwo()
            preloadStageThree()
            // From here on the calls match refreshContentWithModal, which swaps the preloadStage
            // calls for refreshStage calls.
            refreshStep2()
            updateAccountInfo()
            refreshStep3()
            refreshStep4()
            refreshStep5()
            checkNotifications()
        }
    }

    /**
     * Username, history and resumable items are all read from AppPreferences in one copy.
     */
    fun loadWatchHistory() {
        state = state.copy(
            username = appPreferences.savedUsername,
            watchHistory = appPreferences.getWatchHistory(),
            resumableItems = appPreferences.getResumableItems()
        )
    }

    /** Expiration from the IPTV account; the warning shows in the last 7 days. */
    private fun updateAccountInfo() {
        // Leaves state untouched when the repository holds no user info.
        val info = repository.getUserInfo() ?: return
        // A missing or non-numeric expDate becomes 0, which the next line treats as having no
        // expiry.
        val expSeconds = info.expDate?.toLongOrNull() ?: 0L
        // expDate is in seconds, so it is turned into ms, now is subtracted, and the result is
        // divided by the ms in a day. Example: an expiry 3.5 days ahead gives 302,400,000 /
        // 86,400,000 = 3. Division truncates toward zero, so an expiry 12 hours past gives 0, and
        // the warning still shows. No expiry gives -1, and only 0..7 shows the warning.
        val days = if (expSeconds > 0) ((expSeconds * 1000 - System.currentTimeMillis()) / 86_400_000L).toInt() else -1
        // The account's display name replaces the saved one unless it is empty.
        state = state.copy(
            username = info.displayUsername.ifEmpty { state.username },
            expirationDate = info.getExpirationDate(),
            expirationTimestamp = expSeconds,
            daysUntilExpiration = days,
            showExpirationWarning = days in 0..7
        )
    }

    /** [loader] gives a repository flow (HomeActionCallback2 ids 10-27 or a load function). */
    @Suppress("UNCHECKED_CAST")
    internal suspend fun waitForFlowCompletion(loader: () -> Any?) {
        (loader() as Flow<Result<*>>).catch { logFlowError(it) }.collect { logLoadResult(it) }
    }

    /**
     * Passed straight through, with nothing written to state for categories.
     */
    fun loadLiveCategories(): Flow<Result<List<Category>>> = repository.getLiveCategories()

    /**
     * Each success rereads the live favourites from preferences. A channel is a favourite when its
     * streamId, as a string, is in that collection.
     */
    fun loadLiveChannels(): Flow<Result<List<LiveStream>>> = repository.getLiveStreams(null).onEach { result ->
        if (result is Result.Success) {
            val favorites = appPreferences.getFavorites("live")
            state = state.copy(
                channelsCount = result.data.size,
                favoriteChannels = result.data.filter { favorites.contains(it.streamId.toString()) }
            )
        }
    }

    /**
     * Each success also refreshes allMovies and movieNamesCache, which the TMDB matching reads.
     */
    fun loadMovies(): Flow<Result<List<Movie>>> = repository.getMovies(null).onEach { result ->
        if (result is Result.Success) {
            allMovies = result.data
            movieNamesCache = result.data.associate { it.streamId to StringUtils.normalizeForSearch(it.name) }
            // The recently added rail holds the 15 newest movies by added parsed as a number,
            // where non-numeric values sort as 0, last. Each one is wrapped as a TmdbItem with the
            // local streamId as id and mediaType "movie".
            state = state.copy(
                moviesCount = result.data.size,
                recentlyAddedMovies = result.data.sortedByDescending { it.added.toLongOrNull() ?: 0L }
                    .take(15).map { TmdbItem(id = it.streamId, title = it.name, mediaType = "movie", addedDate = it.added) }
            )
        }
    }

    /**
     * Same shape as loadMovies, but keyed by seriesId.
     */
    fun loadSeries(): Flow<Result<List<Series>>> = repository.getSeries(null).onEach { result ->
        if (result is Result.Success) {
            allSeries = result.data
            seriesNamesCache = result.data.associate { it.seriesId to StringUtils.normalizeForSearch(it.name) }
            // Series are ordered by lastModified, where null or non-numeric sorts as 0. They are
            // wrapped with name rather than title and mediaType "tv".
            state = state.copy(
                seriesCount = result.data.size,
                recentlyAddedSeries = result.data.sortedByDescending { it.lastModified?.toLongOrNull() ?: 0L }
                    .take(15).map { TmdbItem(id = it.seriesId, name = it.name, mediaType = "tv", addedDate = it.lastModified) }
            )
        }
    }

    /** Trending and popular rails from the panel's TMDB service. */
    fun loadTmdbHome(): Flow<Result<List<TmdbItem>>> = flow {
        // The three service calls run one after another in the collector's coroutine. Only the
        // trending list is emitted, and its first 10 fill trendingTop10.
        state = state.copy(isLoadingRecentlyAdded = true)
        val trending = tmdbApiService.getTrending()
        state = state.copy(
            trendingTop10 = trending.take(10),
            popularMovies = tmdbApiService.getPopularMovies(),
            popularSeries = tmdbApiService.getPopularTv(),
            isLoadingRecentlyAdded = false
        )
        emit(Result.Success(trending))
    }

    /** Backdrops for the hero; rotation runs while the background mode is "tmdb". */
    fun loadTrailers(): Flow<Result<List<TmdbItem>>> = flow {
        // With no backdrops, state stays as it was, but an empty success is still emitted.
        val backdrops = tmdbApiService.getBackdrops()
        if (backdrops.isNotEmpty()) {
            state = state.copy(
                tmdbBackdropItems = backdrops,
                currentTmdbItem = backdrops.first(),
                backgroundTmdbUrl = backdrops.first().backdropUrlFull
            )
            // The rotation is launched in viewModelScope, not in this flow, so it outlives the
            // collection. backgroundMode is read only once, when the backdrops arrive.
            if (state.backgroundMode == "tmdb") viewModelScope.launch { rotateTmdbBackdrops(backdrops) }
        }
        emit(Result.Success(backdrops))
    }

    /** Reloads everything behind the refresh modal, then calls [onComplete]. */
    fun refreshContentWithModal(onComplete: () -> Unit) {
        viewModelScope.launch {
            // The flag and the message are set before any work, so the modal shows for the whole
            // chain.
            state = state.copy(isRefreshing = true, refreshMessage = "Actualizando contenido...")
            // Cache invalidation comes first, before any stage reloads.
            invalidateCacheForModalRefresh()
            refreshStageOne()
            refreshStageTwo()
            refreshStageThree()
            refreshStep2()
            updateAccountInfo()
            refreshStep3()
            refreshStep4()
            refreshStep5()
            // History is reread last, so entries written during the refresh show.
            loadWatchHistory()
            state = state.copy(isRefreshing = false, refreshMessage = "Contenido actualizado")
            // onComplete runs only after every step has returned. If a step throws, the coroutine
            // ends before both the flag reset and onComplete.
            onComplete()
        }
    }

    fun checkNotifications() {
        viewModelScope.launch {
            // Only a success changes state. When the list is not empty, the pop-up opens on its
            // first entry.
            notificationService.checkNotifications().onSuccess { list ->
                state = state.copy(
                    notificationCount = list.size,
                    currentNotification = list.firstOrNull(),
                    showNotificationDialog = list.isNotEmpty()
                )
            }
        }
    }

    /** The panel's notifications for this device that are not dismissed, for the inbox. */
    val notifications: StateFlow<List<NotificationService.PanelNotification>> = notificationService.notifications

    fun showNotificationInbox() {
        // Opening the inbox also closes the pop-up, so the two are not shown at once.
        state = state.copy(showNotificationInbox = true, showNotificationDialog = false)
    }

    fun hideNotificationInbox() {
        state = state.copy(showNotificationInbox = false)
    }

    /** Closes the pop-up; the notification stays in the inbox until it is deleted. */
    fun dismissNotification() {
        notificationService.clearPendingNotification()
        state = state.copy(showNotificationDialog = false)
    }

    fun deleteNotification(notification: NotificationService.PanelNotification) {
        viewModelScope.launch {
            notificationService.dismissNotification(notification)
            // This reads the service's list after the dismiss has returned, so the count already
            // leaves out the deleted entry.
            val remaining = notificationService.notifications.value
            // The pop-up stays open only if it was open and something remains, then showing the
            // new first entry.
            state = state.copy(
                notificationCount = remaining.size,
                currentNotification = remaining.firstOrNull(),
                showNotificationDialog = remaining.isNotEmpty() && state.showNotificationDialog
            )
        }
    }

    fun dismissAllNotifications() {
        viewModelScope.launch {
            // Each notification is dismissed in turn from the list as read here. State is then
            // zeroed without reading the service again.
            notificationService.notifications.value.forEach { notificationService.dismissNotification(it) }
            state = state.copy(notificationCount = 0, currentNotification = null, showNotificationDialog = false)
        }
    }

    fun getNotificationIcon(type: NotificationService.NotificationType): String =
        notificationService.getNotificationIcon(type)

    fun dismissExpirationWarning() {
        state = state.copy(showExpirationWarning = false)
    }

    fun dismissAppUpdate() {
        state = state.copy(appUpdateAvailable = null)
    }

    fun downloadUpdate(update: AppUpdate, onProgress: (Int) -> Unit) {
        // The download runs in viewModelScope, so clearing the ViewModel cancels it.
        viewModelScope.launch { performUpdateDownload(this@HomeViewModel, update, onProgress) }
    }

    fun installUpdate(file: File) {
        appUpdateManager.installUpdate(file)
    }

    fun dismissTmdbDetail() {
        // The selected TMDB item and both catalogue matches are cleared together.
        state = state.copy(selectedTmdbItem = null, catalogMatchMovie = null, catalogMatchSeries = null)
    }

    /** Opens the local title that matches a TMDB item, or [onNotFound] when none does. */
    fun handleTmdbItemClick(item: TmdbItem, onMovieMatch: (Int) -> Unit, onSeriesMatch: (Int) -> Unit, onNotFound: () -> Any?) {
        // onNotFound is wrapped in a Unit lambda, so its return value is dropped.
        viewModelScope.launch { matchTmdbItemClick(this@HomeViewModel, item, { onNotFound() }, onMovieMatch, onSeriesMatch) }
    }

    fun getStreamUrl(stream: LiveStream): String = repository.getLiveStreamUrl(stream.streamId)

    /** Rebuilds a history entry's URL with the current server and credentials. */
    fun rebuildStreamUrl(item: WatchHistoryItem): String = when (item.type) {
        "live" -> item.id.toIntOrNull()?.let { repository.getLiveStreamUrl(it) }
        "movie" -> item.id.toIntOrNull()?.let { repository.getMovieStreamUrl(it, item.extension) }
        "series" -> repository.getSeriesStreamUrl(item.id, item.extension)
        else -> null
    } ?: item.streamUrl

    companion object {
        /**
         * Returns Unit and does nothing.
         */
        @JvmStatic
        fun noOpCallback() = Unit

        @JvmStatic
        fun clearAutoRefreshStatus(viewModel: HomeViewModel) {
            // Only refreshMessage is emptied; isRefreshing keeps its value.
            viewModel.state = viewModel.state.copy(refreshMessage = "")
        }
    }
}

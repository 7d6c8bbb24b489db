/*
 * Holds, as one immutable value, everything the home screen shows: the account name and expiry,
 * watch history, catalog counts, TMDB rows, notification and update prompts, background settings,
 * and the selected TMDB item with its catalog match. Being a data class, its generated copy can
 * change a few fields while the rest keep their values.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.service.NotificationService.PanelNotification
import com.brivero.proplayer.data.update.AppUpdate

/**
 * Defaults describe the screen before anything is loaded: empty lists, zero counts, no dialog or
 * warning shown, no notification, update, selection or catalog match, and a background mode of
 * "local" with no custom or TMDB URL. Expiry starts as the text "N/A", a timestamp of 0 and -1
 * days, so the default day count differs from an expiry of today (0).
 */
data class HomeState(
    val username: String = "",
    val expirationDate: String = "N/A",
    val expirationTimestamp: Long = 0L,
    val daysUntilExpiration: Int = -1,
    val watchHistory: List<WatchHistoryItem> = emptyList(),
    val resumableItems: List<WatchHistoryItem> = emptyList(),
    val channelsCount: Int = 0,
    val moviesCount: Int = 0,
    val seriesCount: Int = 0,
    val isRefreshing: Boolean = false,
    val refreshMessage: String = "",
    val recentlyAddedItems: List<TmdbItem> = emptyList(),
    val isLoadingRecentlyAdded: Boolean = false,
    val popularMovies: List<TmdbItem> = emptyList(),      // Popüler Filmler
    val popularSeries: List<TmdbItem> = emptyList(),      // Popüler Diziler
    val recentlyAddedMovies: List<TmdbItem> = emptyList(), // Son Eklenen Filmler
    val recentlyAddedSeries: List<TmdbItem> = emptyList(), // Son Eklenen Diziler
    val trendingTop10: List<TmdbItem> = emptyList(),       // Trend Top 10
    val showNotificationDialog: Boolean = false,
    val showNotificationInbox: Boolean = false,
    val currentNotification: PanelNotification? = null,
    val notificationCount: Int = 0,
    val appUpdateAvailable: AppUpdate? = null,
    val showExpirationWarning: Boolean = false,
    val showSyncLoading: Boolean = false,
    val backgroundMode: String = "local",
    val backgroundCustomUrl: String? = null,
    val backgroundTmdbUrl: String? = null,
    val tmdbBackdropItems: List<TmdbItem> = emptyList(),
    val currentTmdbItem: TmdbItem? = null,
    val favoriteChannels: List<LiveStream> = emptyList(),
    val selectedTmdbItem: TmdbItem? = null, // Seçili film/dizi
    val catalogMatchMovie: Movie? = null, // TMDB öğesiyle eşleşen katalog filmi
    val catalogMatchSeries: Series? = null, // TMDB öğesiyle eşleşen katalog dizisi
    val isSearchingCatalog: Boolean = false // Katalogda arama yapılıyor mu?
)

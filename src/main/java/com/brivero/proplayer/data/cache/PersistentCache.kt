package com.brivero.proplayer.data.cache

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 🔥 Persistent Cache - garde les données en cache pendant 24 heures
 *
 * Cette classe stocke les données sur disque (SharedPreferences)
 */
@Singleton
class PersistentCache @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val PREFS_NAME = "content_cache"

        private const val KEY_LIVE_CATEGORIES = "live_categories"
        private const val KEY_MOVIE_CATEGORIES = "movie_categories"
        private const val KEY_SERIES_CATEGORIES = "series_categories"
        private const val KEY_ALL_LIVE_CHANNELS = "all_live_channels"
        private const val KEY_ALL_MOVIES = "all_movies"
        private const val KEY_ALL_SERIES = "all_series"
        private const val KEY_LIVE_CACHE_TIME = "live_cache_time"
        private const val KEY_MOVIES_CACHE_TIME = "movies_cache_time"
        private const val KEY_SERIES_CACHE_TIME = "series_cache_time"
        private const val KEY_MOVIES_SEARCH_INDEX = "movies_search_index"
        private const val KEY_SERIES_SEARCH_INDEX = "series_search_index"

        private const val CACHE_DURATION = 24 * 60 * 60 * 1000L // 24 heures
    }

    private val gson = Gson()
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    // Types pour Gson
    private val liveCategoryType = TypeToken.getParameterized(List::class.java, Category::class.java).type
    private val movieCategoryType = TypeToken.getParameterized(List::class.java, Category::class.java).type
    private val seriesCategoryType = TypeToken.getParameterized(List::class.java, Category::class.java).type
    private val liveStreamType = TypeToken.getParameterized(List::class.java, LiveStream::class.java).type
    private val movieType = TypeToken.getParameterized(List::class.java, Movie::class.java).type
    private val seriesType = TypeToken.getParameterized(List::class.java, Series::class.java).type

    /**
     * Vérifie si le cache est valide (< 24h)
     */
    private fun isCacheValid(timestampKey: String): Boolean {
        val cacheTime = prefs.getLong(timestampKey, 0L)
        // A missing or zeroed timestamp reads as 0. The age is then the whole current clock value,
        // far above CACHE_DURATION (86,400,000 ms), so the data counts as expired.
        return (System.currentTimeMillis() - cacheTime) < CACHE_DURATION
    }

    // === LIVE TV ===

    /**
     * Sauvegarde toutes les catégories Live TV
     */
    fun setLiveCategories(categories: List<Category>) {
        saveList(KEY_LIVE_CATEGORIES, categories)
        prefs.edit().putLong(KEY_LIVE_CACHE_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * Récupère les catégories Live TV
     */
    fun getLiveCategories(): List<Category>? {
        if (!isCacheValid(KEY_LIVE_CACHE_TIME)) return null
        return getList<Category>(KEY_LIVE_CATEGORIES, liveCategoryType)
    }

    /**
     * Sauvegarde TOUTES les chaînes Live TV
     */
    fun setAllLiveChannels(channels: List<LiveStream>) {
        // No timestamp is written here. These channels expire with the time stamped by
        // setLiveCategories, so the categories must be saved for the channels to be readable.
        saveList(KEY_ALL_LIVE_CHANNELS, channels)
    }

    /**
     * Récupère TOUTES les chaînes Live TV
     */
    fun getAllLiveChannels(): List<LiveStream>? {
        if (!isCacheValid(KEY_LIVE_CACHE_TIME)) return null
        return getList<LiveStream>(KEY_ALL_LIVE_CHANNELS, liveStreamType)
    }

    /**
     * Récupère le nombre de chaînes en cache
     */
    fun getLiveChannelsCount(): Int {
        // Returns 0 both when the list has expired and when it is empty.
        return getAllLiveChannels()?.size ?: 0
    }

    /**
     * Récupère l'âge du cache Live TV en millisecondes
     */
    fun getCacheAge(): Long {
        val cacheTime = prefs.getLong(KEY_LIVE_CACHE_TIME, 0L)
        // Long.MAX_VALUE means no timestamp, or one reset to 0 by invalidateCache, so any age
        // threshold treats it as expired.
        return if (cacheTime > 0) System.currentTimeMillis() - cacheTime else Long.MAX_VALUE
    }

    // === MOVIES ===

    /**
     * Sauvegarde toutes les catégories Movies
     */
    fun setMovieCategories(categories: List<Category>) {
        saveList(KEY_MOVIE_CATEGORIES, categories)
        prefs.edit().putLong(KEY_MOVIES_CACHE_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * Récupère les catégories Movies
     */
    fun getMovieCategories(): List<Category>? {
        if (!isCacheValid(KEY_MOVIES_CACHE_TIME)) return null
        return getList<Category>(KEY_MOVIE_CATEGORIES, movieCategoryType)
    }

    /**
     * Sauvegarde TOUS les films
     */
    fun setAllMovies(movies: List<Movie>) {
        // Expires with the time stamped by setMovieCategories; this call writes no timestamp.
        saveList(KEY_ALL_MOVIES, movies)
    }

    /**
     * Récupère TOUS les films
     */
    fun getAllMovies(): List<Movie>? {
        if (!isCacheValid(KEY_MOVIES_CACHE_TIME)) return null
        return getList<Movie>(KEY_ALL_MOVIES, movieType)
    }

    /**
     * Récupère TOUS les films SANS vérifier l'expiration
     */
    fun getAllMoviesIgnoreExpiry(): List<Movie>? {
        return getList<Movie>(KEY_ALL_MOVIES, movieType)
    }

    /**
     * Récupère le nombre de films en cache
     */
    fun getMoviesCount(): Int {
        return getAllMovies()?.size ?: 0
    }

    // === SERIES ===

    /**
     * Sauvegarde toutes les catégories Series
     */
    fun setSeriesCategories(categories: List<Category>) {
        saveList(KEY_SERIES_CATEGORIES, categories)
        prefs.edit().putLong(KEY_SERIES_CACHE_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * Sauvegarde l'index de recherche pour les séries (seriesId -> texte)
     */
    fun setSeriesSearchIndex(index: Map<Int, String>) {
        try {
            // The index has no timestamp of its own. getSeriesSearchIndex gates it on the series
            // categories time.
            prefs.edit().putString(KEY_SERIES_SEARCH_INDEX, gson.toJson(index)).apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Sauvegarde l'index de recherche pour les films (movieId -> texte)
     */
    fun setMoviesSearchIndex(index: Map<Int, String>) {
        try {
            prefs.edit().putString(KEY_MOVIES_SEARCH_INDEX, gson.toJson(index)).apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Récupère l'index de recherche pour les films
     */
    fun getMoviesSearchIndex(): Map<Int, String>? {
        if (!isCacheValid(KEY_MOVIES_CACHE_TIME)) return null
        val json = prefs.getString(KEY_MOVIES_SEARCH_INDEX, null) ?: return null
        return try {
            // Gson turns the string JSON keys back into Int keys. A non-numeric key throws, and
            // the result is null.
            val type = object : TypeToken<Map<Int, String>>() {}.type
            gson.fromJson<Map<Int, String>>(json, type)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Récupère l'index de recherche pour les séries
     */
    fun getSeriesSearchIndex(): Map<Int, String>? {
        if (!isCacheValid(KEY_SERIES_CACHE_TIME)) return null
        val json = prefs.getString(KEY_SERIES_SEARCH_INDEX, null) ?: return null
        return try {
            val type = object : TypeToken<Map<Int, String>>() {}.type
            gson.fromJson<Map<Int, String>>(json, type)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Récupère les catégories Series
     */
    fun getSeriesCategories(): List<Category>? {
        if (!isCacheValid(KEY_SERIES_CACHE_TIME)) return null
        return getList<Category>(KEY_SERIES_CATEGORIES, seriesCategoryType)
    }

    /**
     * Sauvegarde TOUTES les séries
     */
    fun setAllSeries(series: List<Series>) {
        // Expires with the time stamped by setSeriesCategories; this call writes no timestamp.
        saveList(KEY_ALL_SERIES, series)
    }

    /**
     * Récupère TOUTES les séries
     */
    fun getAllSeries(): List<Series>? {
        if (!isCacheValid(KEY_SERIES_CACHE_TIME)) return null
        return getList<Series>(KEY_ALL_SERIES, seriesType)
    }

    /**
     * Récupère TOUTES les séries SANS vérifier l'expiration
     */
    fun getAllSeriesIgnoreExpiry(): List<Series>? {
        return getList<Series>(KEY_ALL_SERIES, seriesType)
    }

    /**
     * Récupère le nombre de séries en cache
     */
    fun getSeriesCount(): Int {
        return getAllSeries()?.size ?: 0
    }

    // === UTILITAIRES ===

    /**
     * Vérifie si on a des données en cache (Live, Movies ou Series)
     */
    fun hasCachedContent(): Boolean {
        // Checks that a key is present, not how old it is, so expired data still counts.
        return prefs.contains(KEY_ALL_LIVE_CHANNELS) ||
               prefs.contains(KEY_ALL_MOVIES) ||
               prefs.contains(KEY_ALL_SERIES)
    }

    /**
     * Force l'expiration du cache
     */
    fun invalidateCache() {
        // Only the timestamps are reset and the stored lists stay. The IgnoreExpiry getters and
        // hasCachedContent still see the data.
        prefs.edit()
            .putLong(KEY_LIVE_CACHE_TIME, 0)
            .putLong(KEY_MOVIES_CACHE_TIME, 0)
            .putLong(KEY_SERIES_CACHE_TIME, 0)
            .apply()
    }

    /**
     * Supprime toutes les données Live TV du cache
     */
    fun clearLive() {
        prefs.edit()
            .remove(KEY_LIVE_CATEGORIES)
            .remove(KEY_ALL_LIVE_CHANNELS)
            .remove(KEY_LIVE_CACHE_TIME)
            .apply()
    }

    /**
     * Supprime toutes les données Movies du cache
     */
    fun clearMovies() {
        prefs.edit()
            .remove(KEY_MOVIE_CATEGORIES)
            .remove(KEY_ALL_MOVIES)
            .remove(KEY_MOVIES_CACHE_TIME)
            .apply()
    }

    /**
     * Supprime toutes les données Series du cache
     */
    fun clearSeries() {
        prefs.edit()
            .remove(KEY_SERIES_CATEGORIES)
            .remove(KEY_ALL_SERIES)
            .remove(KEY_SERIES_CACHE_TIME)
            .apply()
    }

    /**
     * Supprime TOUTES les données du cache
     */
    fun clearAll() {
        // This also removes the timestamps and search indexes, so every getter returns null until
        // the next save.
        prefs.edit().clear().apply()
    }

    // === PRIVATE HELPERS ===

    private fun <T> saveList(key: String, list: List<T>) {
        val json = gson.toJson(list)
        // apply() writes to disk in the background, while reads through prefs see the new value at
        // once.
        prefs.edit().putString(key, json).apply()
    }

    private fun <T> getList(key: String, type: Type): List<T>? {
        val json = prefs.getString(key, null) ?: return null
        return try {
            // Unparseable JSON returns null, the same as an absent key, so callers cannot tell the
            // two cases apart.
            gson.fromJson<List<T>>(json, type)
        } catch (e: Exception) {
            null
        }
    }
}

/*
 * The synchronized methods guard the in-memory category maps together with the catalogue reads and
 * writes. Category lists, counts and search indexes are passed straight to PersistentCache, with
 * no lock here. A category read prefers the list stored under that id in this process, and
 * otherwise filters the stored catalogue, so a category can be answered before it was ever fetched
 * on its own.
 */
package com.brivero.proplayer.data.cache

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Catalogue cache of ContentRepository. A null category id stands for the whole catalogue, which
 * is kept in PersistentCache (24 h); a category's list is taken from it, or from what was stored
 * for that category in this process.
 */
@Singleton
class ContentCache @Inject constructor(
    private val persistentCache: PersistentCache
) {
    /**
     * These per-category lists live only in memory. They are emptied on refresh or clear and are
     * gone after a process restart.
     */
    private val liveByCategory = HashMap<String, List<LiveStream>>()
    private val moviesByCategory = HashMap<String, List<Movie>>()
    private val seriesByCategory = HashMap<String, List<Series>>()

    fun getLiveCategories(): List<Category>? = persistentCache.getLiveCategories()
    fun setLiveCategories(categories: List<Category>) = persistentCache.setLiveCategories(categories)
    fun getMovieCategories(): List<Category>? = persistentCache.getMovieCategories()
    fun setMovieCategories(categories: List<Category>) = persistentCache.setMovieCategories(categories)
    fun getSeriesCategories(): List<Category>? = persistentCache.getSeriesCategories()
    fun setSeriesCategories(categories: List<Category>) = persistentCache.setSeriesCategories(categories)

    @Synchronized
    fun getLiveChannels(categoryId: String?): List<LiveStream>? {
        // The catalogue is read first because both branches may need it. Null here means
        // PersistentCache returned nothing usable.
        val all = persistentCache.getAllLiveChannels()
        if (categoryId == null) return all
        // Example: no map entry for "7", and a catalogue of 3 channels, 2 of them with categoryId
        // "7", returns those 2. If the catalogue is null as well, the result is null and nothing
        // cached is reported.
        return liveByCategory[categoryId] ?: all?.filter { it.categoryId == categoryId }
    }

    @Synchronized
    fun setLiveChannels(categoryId: String?, channels: List<LiveStream>) {
        // A null id replaces the whole stored catalogue. Any other id sets only that category's
        // in-memory list and leaves the catalogue as it is.
        if (categoryId == null) persistentCache.setAllLiveChannels(channels) else liveByCategory[categoryId] = channels
    }

    fun getLiveChannelsCount(): Int = persistentCache.getLiveChannelsCount()

    @Synchronized
    fun getMovies(categoryId: String?): List<Movie>? {
        val all = persistentCache.getAllMovies()
        if (categoryId == null) return all
        return moviesByCategory[categoryId] ?: all?.filter { it.categoryId == categoryId }
    }

    @Synchronized
    fun setMovies(categoryId: String?, movies: List<Movie>) {
        if (categoryId == null) persistentCache.setAllMovies(movies) else moviesByCategory[categoryId] = movies
    }

    @Synchronized
    fun getSeries(categoryId: String?): List<Series>? {
        val all = persistentCache.getAllSeries()
        if (categoryId == null) return all
        return seriesByCategory[categoryId] ?: all?.filter { it.categoryId == categoryId }
    }

    @Synchronized
    fun setSeries(categoryId: String?, series: List<Series>) {
        if (categoryId == null) persistentCache.setAllSeries(series) else seriesByCategory[categoryId] = series
    }

    /** The whole stored catalogue, expired or not (local search and lookups). */
    fun getAllMoviesDirect(): List<Movie> = persistentCache.getAllMoviesIgnoreExpiry() ?: emptyList()
    fun getAllSeriesDirect(): List<Series> = persistentCache.getAllSeriesIgnoreExpiry() ?: emptyList()

    fun getMoviesCount(): Int = persistentCache.getMoviesCount()
    fun getSeriesCount(): Int = persistentCache.getSeriesCount()

    fun getMoviesSearchIndex(): Map<Int, String>? = persistentCache.getMoviesSearchIndex()
    fun setMoviesSearchIndex(index: Map<Int, String>) = persistentCache.setMoviesSearchIndex(index)
    fun getSeriesSearchIndex(): Map<Int, String>? = persistentCache.getSeriesSearchIndex()
    fun setSeriesSearchIndex(index: Map<Int, String>) = persistentCache.setSeriesSearchIndex(index)

    fun hasCachedContent(): Boolean = persistentCache.hasCachedContent()

    /** Expires everything, keeping the stored lists for the local-only readers. */
    @Synchronized
    fun invalidateForRefresh() {
        // Both steps run under the instance lock, so no synchronized getter can see the memory
        // cleared while the catalogue is still valid, or the reverse.
        clearMemory()
        persistentCache.invalidateCache()
    }

    @Synchronized
    fun clearAll() {
        clearMemory()
        persistentCache.clearAll()
    }

    /**
     * This is not synchronized itself and relies on its callers holding the lock.
     */
    private fun clearMemory() {
        liveByCategory.clear()
        moviesByCategory.clear()
        seriesByCategory.clear()
    }
}

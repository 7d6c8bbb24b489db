package com.brivero.proplayer.data.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivero.proplayer.data.model.EpgListing
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Caches EPG (Electronic Program Guide) listings per channel in memory,
 * persisted to a JSON file on disk.
 */
@Singleton
class EpgCache @Inject constructor(
    @ApplicationContext context: Context
) {
    companion object {
        private const val KEY_EPG_MAP = "epg_map"
        private const val PREFS_NAME = "epg_cache"

        private const val TTL_MS = 12 * 60 * 60 * 1000L // 12 hours

        /** The disk file behind the cache. */
        @JvmStatic
        fun createCacheStore(context: Context): File = File(context.filesDir, "epg_cache.json")
    }

    data class CachedEpg(
        val timestamp: Long,
        val listings: List<EpgListing>
    )

    private val gson = Gson()

    // Lazy-init disk file
    private val cacheFile by lazy {
        createCacheStore(context)
    }

    /**
     * Gson needs the full generic type here. With an erased type, the values would come back as
     * plain maps instead of CachedEpg.
     */
    private val mapType = object : TypeToken<Map<String, CachedEpg>>() {}.type

    private var memoryCache = mutableMapOf<String, CachedEpg>()

    private var isInitialized = false

    init {
        loadCache()
    }

    /**
     * TTL_MS is 43,200,000 ms, so an entry written at time t counts as valid until just before t +
     * 43,200,000.
     */
    private fun isValid(timestamp: Long): Boolean =
        (System.currentTimeMillis() - timestamp) < TTL_MS

    /**
     * Load cache from disk
     */
    private fun loadCache() {
        try {
            if (cacheFile.exists()) {
                val json = cacheFile.reader().use { reader -> reader.readText() }
                val loaded: Map<String, CachedEpg>? = gson.fromJson(json, mapType)
                // A file holding only JSON null gives null here, and the current map is kept as it
                // is.
                if (loaded != null) {
                    memoryCache = loaded.toMutableMap()
                }
            }
            isInitialized = true
        } catch (e: Exception) {
            // Cache file corrupted or unreadable, start fresh
            memoryCache = mutableMapOf()
            isInitialized = true
        }
    }

    /**
     * Save cache to disk asynchronously (non-blocking)
     */
    private fun saveCacheAsync() {
        // Fire and forget - don't block UI thread
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // This writes the whole map as it stands when the coroutine runs, so edits made
                // after the call may be included.
                cacheFile.writeText(gson.toJson(memoryCache))
            } catch (e: Exception) {
                // Ignore write errors
            }
        }
    }

    /**
     * Get cached EPG for a channel, or null if missing
     */
    operator fun get(streamId: Int): List<EpgListing>? {
        if (!isInitialized) loadCache()

        // Keys are the decimal text of streamId, so channel 42 is stored and looked up under "42".
        val entry = memoryCache[streamId.toString()] ?: run {
            return null
        }

        // Listings older than TTL_MS count as missing.
        if (!isValid(entry.timestamp)) return null

        return entry.listings
    }

    /**
     * Get full EPG cache (streamId -> listings).
     */
    fun getAll(): Map<Int, List<EpgListing>> {
        if (!isInitialized) loadCache()

        // A key that does not parse as Int is dropped; it does not fail the whole call.
        return memoryCache.mapNotNull { (key, entry) ->
            key.toIntOrNull()?.let { it to entry.listings }
        }.toMap()
    }

    /**
     * Get count of channels with cached EPG
     */
    fun getCachedChannelCount(): Int {
        if (!isInitialized) loadCache()
        return memoryCache.size
    }

    /**
     * Clean cache - alias for invalidate
     */
    fun clear() = invalidate()

    /**
     * Clear all cached EPG data (memory + disk)
     */
    fun invalidate() {
        memoryCache.clear()
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
    }

    /**
     * Put EPG data for a specific channel
     */
    operator fun set(streamId: Int, listings: List<EpgListing>) {
        if (!isInitialized) loadCache()

        memoryCache[streamId.toString()] = CachedEpg(
            timestamp = System.currentTimeMillis(),
            listings = listings
        )

        saveCacheAsync() // Save in background
    }

    /**
     * Put EPG data for multiple channels at once (bulk operation)
     */
    fun setAll(map: Map<Int, List<EpgListing>>) {
        if (!isInitialized) loadCache()

        // One timestamp is shared by the whole batch. Channels not in the map keep their existing
        // entries.
        val timestamp = System.currentTimeMillis()
        map.forEach { (streamId, listings) ->
            memoryCache[streamId.toString()] = CachedEpg(
                timestamp = timestamp,
                listings = listings
            )
        }

        saveCacheAsync() // Save in background
    }
}

package com.brivero.proplayer.data.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.model.EpisodeInfo
import com.brivero.proplayer.data.model.EpisodeInfoTypeAdapter
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * DynamicApiService
 * 
 * Core service for dynamic base URL resolution and Xtream API access.
 * 
 * WORKFLOW:
 * 1. Stores current baseUrl in memory (falls back to the saved DNS server)
 * 2. Provides Xtream API instance with dynamic baseUrl
 * 3. Constructs stream URLs using baseUrl + live/, movie/, series/ or timeshift/
 * 
 * RULES:
 * - REUSE the injected OkHttpClient
 * - REBUILD API ONLY when baseUrl changes
 */
@Singleton
class DynamicApiService @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val appPreferences: AppPreferences
) {
    companion object {
        private const val TAG = "DynamicApiService"
    }
    
    // Cached base URL (dynamic DNS server)
    @Volatile
    private var currentBaseUrl: String? = null
    
    // Cached Xtream API instance (rebuilt when baseUrl changes)
    @Volatile
    private var xtreamApiInstance: XtreamApi? = null
    
    // Lenient Gson with EpisodeInfoTypeAdapter registered
    private val customGson: Gson = GsonBuilder()
        .registerTypeAdapter(EpisodeInfo::class.java, EpisodeInfoTypeAdapter())
        .setLenient()
        .create()
    
    /**
     * Clear the in-memory base URL and cached API instance
     */
    fun clearDns() {
        currentBaseUrl = null
        // Both are reset together. The saved preference is left untouched, so the next lookup
        // falls back to it.
        xtreamApiInstance = null
    }
    
    /**
     * Get current DNS (base URL)
     * Returns cached value or the one saved in preferences
     */
    fun getCurrentDns(): String? {
        // The in-memory value wins. Until setDnsServer runs in this process, the saved preference
        // is used, so calls still work after a restart.
        return currentBaseUrl ?: appPreferences.savedDnsServer
    }
    
    /**
     * Get Live stream URL
     * Format: baseUrl/live/{username}/{password}/{streamId}.ts
     */
    fun getLiveStreamUrl(username: String, password: String, streamId: Int): String {
        val baseUrl = getCurrentDns() ?: throw IllegalStateException("DNS not configured")
        return "${baseUrl}live/$username/$password/$streamId.ts"
    }
    
    /**
     * Get Movie/VOD stream URL
     * Format: baseUrl/movie/{username}/{password}/{streamId}.{extension}
     */
    fun getMovieStreamUrl(username: String, password: String, streamId: Int, extension: String): String {
        val baseUrl = getCurrentDns() ?: throw IllegalStateException("DNS not configured")
        return "${baseUrl}movie/$username/$password/$streamId.$extension"
    }
    
    /**
     * Get Series stream URL
     * Format: baseUrl/series/{username}/{password}/{streamId}.{extension}
     */
    fun getSeriesStreamUrl(username: String, password: String, streamId: String, extension: String): String {
        val baseUrl = getCurrentDns() ?: throw IllegalStateException("DNS not configured")
        return "${baseUrl}series/$username/$password/$streamId.$extension"
    }
    
    /**
     * Get Timeshift stream URL
     * Format: baseUrl/timeshift/{username}/{password}/{duration}/{start}/{streamId}.ts
     */
    fun getTimeshiftUrl(
        username: String, 
        password: String, 
        streamId: Int, 
        start: String, 
        duration: String
    ): String {
        val baseUrl = getCurrentDns() ?: throw IllegalStateException("DNS not configured")
        // The path takes duration before start, the reverse of the parameter order.
        return "${baseUrl}timeshift/$username/$password/$duration/$start/$streamId.ts"
    }
    
    /**
     * Get Xtream API instance with dynamic base URL
     * 
     * - Caches instance after first successful call
     * - Rebuilt after the base URL changes or is cleared
     * 
     * @return XtreamApi instance configured with dynamic base URL
     * @throws IllegalStateException if DNS not configured
     */
    @Synchronized
    fun getXtreamApi(): XtreamApi {
        val baseUrl = getCurrentDns()
            ?: throw IllegalStateException("DNS server not configured. Please wait for panel configuration.")

        // Return cached instance if available
        xtreamApiInstance?.let { return it }

        // Build new Retrofit instance with current baseUrl and custom Gson
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient) // REUSED OkHttpClient
            .addConverterFactory(GsonConverterFactory.create(customGson))
            .build()

        // The cached instance keeps the base URL it was built with until setDnsServer or clearDns
        // resets it.
        val api = retrofit.create(XtreamApi::class.java)
        xtreamApiInstance = api
        return api
    }
    
    /**
     * Check if DNS is configured (in memory or saved)
     */
    fun isDnsConfigured(): Boolean {
        return getCurrentDns() != null
    }

    /**
     * Normalize URL - ensure proper format
     */
    private fun normalizeUrl(url: String): String {
        // Trim first so surrounding whitespace cannot defeat the prefix and suffix checks.
        var normalized = url.trim()
        
        // Ensure URL starts with http:// or https://
        if (!normalized.startsWith("http://") && !normalized.startsWith("https://")) {
            normalized = "http://$normalized"
        }
        
        // Ensure URL ends with /
        if (!normalized.endsWith("/")) {
            // Retrofit rejects a base URL whose path lacks a trailing slash, and the stream URL
            // builders concatenate onto it.
            normalized = "$normalized/"
        }
        
        return normalized
    }

    /**
     * Set DNS server and save it to preferences
     *
     * @param dnsUrl The DNS server URL (will be normalized)
     */
    @Synchronized
    fun setDnsServer(dnsUrl: String) {
        val normalizedUrl = normalizeUrl(dnsUrl)
        
        // Only update if changed
        if (normalizedUrl != currentBaseUrl) {
            // This compares against the in-memory value only, so the first call in a process
            // always saves and resets the cache, even if it matches the stored preference.
            currentBaseUrl = normalizedUrl
            appPreferences.saveDnsServer(normalizedUrl)

            // Force rebuild on next getXtreamApi() call
            xtreamApiInstance = null
        }
    }
}

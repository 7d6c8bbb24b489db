/*
 * Fetches lists of TMDB items through two Retrofit clients that share one injected OkHttpClient:
 * one points at the panel's base URL from SecureConfig.panelUrl, the other at the public TMDB v3
 * endpoint. Both clients and the base URL are built lazily, so the panel URL is read once per
 * instance, the first time it is needed. Every fetch logs and turns exceptions or unsuccessful
 * panel responses into an empty list, and caps results at 10 or 15 items. Companion helpers expose
 * the URL builder and both clients statically, and turn image paths into full image URLs.
 */
package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.security.SecureConfig
import com.brivero.proplayer.data.security.SecureLogger
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Service to fetch TMDB content from panel API or TMDB API directly
 */
@Singleton
class TmdbApiService @Inject constructor(
    private val okHttpClient: OkHttpClient
) {
    // Defensive check: Retrofit needs a base URL ending with "/"
    private val baseUrl: String by lazy { createDefaults() }
    
    /**
     * Built on first access, inside the callers' try blocks, so a bad base URL that Retrofit
     * rejects while building ends up as an empty list rather than a crash when the service is
     * constructed.
     */
    private val api: PanelTmdbApi by lazy {
        SecureLogger.d("TmdbApiService", "Initializing with baseUrl: $baseUrl")
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PanelTmdbApi::class.java)
    }
    
    // Direct TMDB API (doesn't check panel toggle)
    private val directApi: TmdbDirectApi by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.themoviedb.org/3/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TmdbDirectApi::class.java)
    }
    
    /**
     * Get backdrop images for hero banner.
     * Backdrops are fetched independently of the panel's TMDB enabled flag.
     */
    suspend fun getBackdrops(): List<TmdbItem> {
        return try {
            SecureLogger.d("TmdbApiService", "Fetching backdrops (independent of TMDB enabled)")
            val response = api.getBackdrops()
            if (response.success) {
                // A null results field yields an empty list; with 25 results only the first 10 are
                // returned.
                response.results?.take(10) ?: emptyList()
            } else {
                SecureLogger.w("TmdbApiService", "Backdrop fetch failed: ${response.message}")
                emptyList()
            }
        } catch (e: Exception) {
            SecureLogger.e("TmdbApiService", "Error fetching backdrops", e)
            emptyList()
        }
    }
    
    /**
     * Get popular movies from TMDB
     */
    suspend fun getPopularMovies(): List<TmdbItem> {
        return try {
            val response = api.getPopularMovies()
            if (response.success) {
                // Success with results gives at most the first 15; the failure branch below does
                // not log the panel's message, unlike the backdrop and trending calls.
                response.results?.take(15) ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            SecureLogger.e("TmdbApiService", "Error fetching popular movies", e)
            emptyList()
        }
    }
    
    /**
     * Get popular TV shows from TMDB
     */
    suspend fun getPopularTv(): List<TmdbItem> {
        return try {
            val response = api.getPopularTv()
            if (response.success) {
                response.results?.take(15) ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            SecureLogger.e("TmdbApiService", "Error fetching popular TV", e)
            emptyList()
        }
    }
    
    /**
     * Get trending items from TMDB via panel
     */
    suspend fun getTrending(): List<TmdbItem> {
        return try {
            // Reading baseUrl here can trigger its lazy initialization before the api client does;
            // the logged path mirrors the panel endpoint.
            SecureLogger.d("TmdbApiService", "Fetching trending from: ${baseUrl}api/tmdb.php?action=trending")
            val response = api.getTrending()
            SecureLogger.d("TmdbApiService", "Response: success=${response.success}, count=${response.count}, message=${response.message}")
            if (response.success) {
                val trending = response.results?.take(15) ?: emptyList()
                SecureLogger.d("TmdbApiService", "Got ${trending.size} trending items")
                trending
            } else {
                // An unsuccessful response is treated the same whether the panel disabled TMDB or
                // reported an error; only the message tells them apart.
                SecureLogger.w("TmdbApiService", "TMDB disabled or error: ${response.message}")
                emptyList()
            }
        } catch (e: Exception) {
            SecureLogger.e("TmdbApiService", "Error fetching trending from panel: ${e.message}", e)
            emptyList()
        }
    }
    
    /**
     * Get Top 10 trending directly from the TMDB API.
     * @param language Locale to return (es-ES default)
     */
    suspend fun getTrendingTop10(language: String = "es-ES"): List<TmdbItem> {
        val apiKey = "YOUR_TMDB_API_KEY"
        // Returns an empty list without any network call when the key is blank.
        if (apiKey.isBlank()) {
            SecureLogger.w("TmdbApiService", "TMDB_API_KEY not configured in local.properties")
            return emptyList()
        }
        
        return try {
            val response = directApi.getTrendingAllWeek(apiKey, language)
            // Null results become an empty list; at most the first 10 entries are converted, so 20
            // results give 10 items.
            val results = response.results ?: emptyList()
            
            // Convert direct results to TmdbItem
            val top10 = results.take(10).map { it.toTmdbItem() }
            SecureLogger.d("TmdbApiService", "Got ${top10.size} Top 10 trending items")
            top10
        } catch (e: Exception) {
            SecureLogger.e("TmdbApiService", "Error fetching Top 10 trending", e)
            emptyList()
        }
    }

    companion object {
        // TMDB image base URLs
        private const val TMDB_BACKDROP_BASE = "https://image.tmdb.org/t/p/w780"
        private const val TMDB_IMAGE_BASE = "https://image.tmdb.org/t/p/w342"

        /**
         * Null or blank paths give null instead of a bare base URL; a path is appended directly,
         * so "/a.jpg" becomes the w780 base followed by "/a.jpg".
         */
        internal fun buildBackdropUrl(path: String?): String? =
            path?.takeIf { !it.isBlank() }?.let { TMDB_BACKDROP_BASE + it }

        /**
         * Same rule as the backdrop builder, but with the w342 size base.
         */
        internal fun buildPosterUrl(path: String?): String? =
            path?.takeIf { !it.isBlank() }?.let { TMDB_IMAGE_BASE + it }

        /**
         * The base URL's initializer and the two lazy APIs, also reached from Java through
         * TmdbDefaultsSupplier and TmdbApiCallable.
         */
        @JvmStatic
        fun createDefaults(): String {
            val rawUrl = SecureConfig.panelUrl
            // Appends one slash only when missing, so "panel" becomes "panel/" and "panel/" stays
            // unchanged; Retrofit requires base URLs ending in a slash.
            return if (rawUrl.endsWith("/")) rawUrl else "$rawUrl/"
        }

        /**
         * Returns the instance's panel client, building it on the first call.
         */
        @JvmStatic
        fun createApi(service: TmdbApiService): PanelTmdbApi = service.api

        /**
         * Returns the instance's direct TMDB client, not the OkHttpClient, building it on the
         * first call.
         */
        @JvmStatic
        fun createHttpClient(service: TmdbApiService): TmdbDirectApi = service.directApi
    }
}

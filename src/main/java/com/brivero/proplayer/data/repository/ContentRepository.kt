/*
 * Serves live channels, movies, series and programme guide data, reading from in-memory caches
 * first and falling back to the API object supplied by the dynamic API service. The username and
 * password held in memory are sent with every API call, so init or authenticate must fill them
 * before content requests can carry credentials. Flow-returning methods emit Loading and then
 * Success or Error, except that a cache hit emits Success alone; the Direct, Cached and Suspend
 * variants return plain values. forceRefreshAllContent invalidates both caches and refills them,
 * including a full XMLTV guide download parsed into per-channel listings.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.api.XtreamApi
import com.brivero.proplayer.data.cache.ContentCache
import com.brivero.proplayer.data.cache.EpgCache
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.model.AuthResponse
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.MovieInfo
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.model.SeriesInfo
import com.brivero.proplayer.data.model.UserInfo
import com.brivero.proplayer.data.security.SecureLogger
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Repository central para el contenido de la aplicación
 * Con caching en memoria
 */
@Singleton
class ContentRepository @Inject constructor(
    private val dynamicApiService: DynamicApiService,
    private val cache: ContentCache,
    private val epgCache: EpgCache,
    private val appPreferences: AppPreferences,
    private val okHttpClient: OkHttpClient
) {
    // Almacenar credenciales actuales
    internal var username: String = ""
    /**
     * These credentials go into every API call and stream URL. setCredentials and logout change
     * only these fields; nothing in this class writes them back to AppPreferences.
     */
    internal var password: String = ""
    /**
     * Null until a successful authenticate or refreshUserInfo sets it, and reset to null by
     * logout.
     */
    private var userInfo: UserInfo? = null
    
    // Getter para la API actual
    internal val api: XtreamApi
        get() = dynamicApiService.getXtreamApi()
    
    /**
     * Restores the saved credentials on construction, so isLoggedIn can be true and content calls
     * carry credentials after a restart without a new authenticate call.
     */
    init {
        // Cargar credenciales guardadas
        username = appPreferences.savedUsername
        password = appPreferences.savedPassword
    }
    
    /**
     * TAG labels every SecureLogger line written by this class.
     */
    companion object {
        private const val TAG = "ContentRepository"
    }
    
    // ==================== Autenticación ====================
    
    /**
     * Autenticar usuario
     */
    fun authenticate(user: String, pass: String): Flow<Result<AuthResponse>> = flow {
        // Loading is emitted before the DNS check, so collectors see it on every path.
        emit(Result.Loading)
        
        // Without a configured server the flow ends here with an Error and makes no network
        // request.
        if (!dynamicApiService.isDnsConfigured()) {
            emit(Result.Error("Servidor no configurado. Conectando con el panel..."))
            return@flow
        }

        try {
            val response = api.authenticate(user, pass)
            
            val userInfo = response.userInfo
            // A response with no userInfo block counts as a rejection, just like isAuthenticated
            // being false.
            if (userInfo != null && userInfo.isAuthenticated) {
                // Credentials are stored only after the server confirms them, so a failed attempt
                // leaves the previous username and password in place.
                setCredentials(user, pass)
                this@ContentRepository.userInfo = userInfo
                emit(Result.Success(response))
            } else {
                // A non-blank server message is shown as it is; a blank or absent one falls back
                // to the generic text.
                val errorMsg = userInfo?.message?.takeIf { it.isNotBlank() } 
                    ?: "Credenciales inválidas o cuenta inactiva"
                emit(Result.Error(errorMsg))
            }
        } catch (e: Exception) {
            // The branches are tried in order and the text tests are case-sensitive substring
            // matches. A message containing both "timeout" and "JSON" therefore reports a timeout,
            // and any IllegalStateException is caught by the first branch whatever its text.
            val errorMessage = when {
                e is IllegalStateException -> e.message ?: "DNS no configurado"
                e.message?.contains("Unable to resolve host") == true -> "Sin conexión a internet"
                e.message?.contains("timeout") == true -> "Tiempo de espera agotado"
                e.message?.contains("JSON") == true || 
                e.message?.contains("Expected") == true -> "Error del servidor. Verifique sus credenciales."
                else -> "Error de conexión: ${e.localizedMessage ?: "desconocido"}"
            }
            emit(Result.Error(errorMessage, e))
        }
    }
    
    /**
     * Configurar usuario y contraseña
     */
    fun setCredentials(username: String, password: String) {
        // Plain assignment with no validation; storing an empty string makes isLoggedIn false.
        this.username = username
        this.password = password
    }
    
    /**
     * Obtener credenciales actuales
     */
    fun getCredentials(): Pair<String, String> = Pair(username, password)
    
    /**
     * Obtener información del usuario
     */
    fun getUserInfo(): UserInfo? = userInfo
    
    /**
     * Limpiar caché
     */
    fun clearCache() {
        // Uses clearAll and clear rather than the invalidate calls used before a refresh;
        // credentials and userInfo are left as they are.
        cache.clearAll()
        epgCache.clear()
    }

    /**
     * Cambiar el servidor DNS dinámicamente
     */
    fun configureDnsServer(dnsUrl: String) {
        // The api getter reads the service on every access, so calls made after this one use
        // whatever API object the service returns at that point.
        dynamicApiService.setDnsServer(dnsUrl)
    }

    /**
     * Verificar si el DNS está configurado
     */
    fun isDnsConfigured(): Boolean = dynamicApiService.isDnsConfigured()
    
    /**
     * Verificar si hay una sesión activa (con credenciales guardadas)
     */
    fun isLoggedIn(): Boolean = username.isNotEmpty() && password.isNotEmpty()
    
    /**
     * Cerrar sesión - limpiar credenciales y caché
     */
    fun logout() {
        // Only the in-memory fields are cleared. The stream URL builders below fall back to
        // AppPreferences when these fields are empty, so they still use any saved values.
        username = ""
        password = ""
        userInfo = null
        cache.clearAll()
        epgCache.clear()
    }
    
    /**
     * Refrescar información del usuario desde el servidor
     */
    suspend fun refreshUserInfo() {
        // Without both credentials there is nothing to send, so the check is skipped.
        if (username.isEmpty() || password.isEmpty()) return
        
        try {
            val response = api.authenticate(username, password)
            // A rejected response or a thrown exception keeps the previous userInfo rather than
            // clearing it.
            if (response.userInfo?.isAuthenticated == true) {
                userInfo = response.userInfo
            }
        } catch (e: Exception) {
            // Silently fail - keep the current user info
        }
    }
    
    // ==================== Live TV ====================
    
    /**
     * Obtener categorías de canales en vivo (CON CACHÉ)
     */
    fun getLiveCategories(): Flow<Result<List<Category>>> = flow {
        // Intentar obtener del caché primero
        val cached = cache.getLiveCategories()
        // A cache hit emits Success alone, with no Loading before it.
        if (cached != null) {
            emit(Result.Success(cached))
            return@flow
        }
        
        // Si no hay caché, cargar de la API
        emit(Result.Loading)
        try {
            // This flow has no flowOn, so the request runs in the collector's context, unlike the
            // movie and series flows below.
            val categories = api.getLiveCategories(username, password)
            cache.setLiveCategories(categories)
            emit(Result.Success(categories))
        } catch (e: Exception) {
            // Failures are not cached, so the next collection tries the API again.
            emit(Result.Error(getErrorMessage(e, "Error al cargar categorías"), e))
        }
    }
    
    /**
     * Get live categories from cache or fetch them directly (No Flow/Loading)
     */
    suspend fun getLiveCategoriesDirect(): List<Category> = withContext(Dispatchers.IO) {
        // Exceptions from the API are not caught here and reach the caller.
        cache.getLiveCategories() ?: run {
            val categories = api.getLiveCategories(username, password)
            cache.setLiveCategories(categories)
            categories
        }
    }
    
    /**
     * Get local-only movies directly from cache
     */
    fun getAllMoviesLocalOnly(): List<Movie> {
        // Reads the cache without suspending or touching the network, then sorts by streamId with
        // the highest first.
        return cache.getAllMoviesDirect().sortedByDescending { it.streamId }
    }
    
    /**
     * Fetch all movies from cache or API and return them
     */
    suspend fun getAllMoviesCached(): List<Movie> = withContext(Dispatchers.IO) {
        // The null key stands for the whole catalogue. Both the cached branch and the fetched
        // branch are sorted, so callers get the same descending streamId order either way.
        cache.getMovies(null)?.sortedByDescending { it.streamId } ?: run {
            val movies = api.getVodStreams(username, password, categoryId = null).sortedByDescending { it.streamId }
            cache.setMovies(null, movies)
            movies
        }
    }

    /**
     * Get local-only series directly from cache
     */
    fun getAllSeriesLocalOnly(): List<Series> {
        // Returned in cache order; unlike getAllMoviesLocalOnly, no sort is applied.
        return cache.getAllSeriesDirect()
    }

    /**
     * Fetch all series from cache or API and return them
     */
    suspend fun getAllSeriesCached(): List<Series> = withContext(Dispatchers.IO) {
        cache.getSeries(null)?.sortedByDescending { it.seriesId } ?: run {
            val series = api.getSeries(username, password, categoryId = null).sortedByDescending { it.seriesId }
            cache.setSeries(null, series)
            series
        }
    }

    /**
     * Obtener canales en vivo (CON CACHÉ)
     */
    fun getLiveStreams(categoryId: String? = null): Flow<Result<List<LiveStream>>> = flow {
        // Intentar obtener del caché primero
        val cached = cache.getLiveChannels(categoryId)
        // A null categoryId keys the full channel list, and each category has its own entry.
        if (cached != null) {
            emit(Result.Success(cached))
            return@flow
        }
        
        // Si no hay caché, cargar de la API
        emit(Result.Loading)
        try {
            val streams = api.getLiveStreams(username, password, categoryId = categoryId)
            cache.setLiveChannels(categoryId, streams)
            emit(Result.Success(streams))
        } catch (e: Exception) {
           emit(Result.Error(getErrorMessage(e, "Error al cargar canales"), e))
        }
    }

    /**
     * Get live channels from cache or fetch them directly (No Flow/Loading)
     */
    suspend fun getLiveChannelsDirect(categoryId: String?): List<LiveStream> = withContext(Dispatchers.IO) {
        cache.getLiveChannels(categoryId) ?: run {
            val streams = api.getLiveStreams(username, password, categoryId = categoryId)
            cache.setLiveChannels(categoryId, streams)
            streams
        }
    }

    /**
     * Reports the cache's channel count only and never triggers a fetch.
     */
    fun getChannelsCount(): Int {
        return cache.getLiveChannelsCount()
    }
    
    /**
     * Obtener URL de stream de TV en vivo
     */
    fun getLiveStreamUrl(streamId: Int): String {
        // An empty in-memory field falls back to the saved preference, so a URL can still be built
        // after logout if saved values remain.
        val user = username.ifEmpty { appPreferences.savedUsername }
        val pass = password.ifEmpty { appPreferences.savedPassword }
        val url = dynamicApiService.getLiveStreamUrl(user, pass, streamId)
        SecureLogger.d(TAG, "LiveStream URL: $url")
        return url
    }
    
    // ==================== Películas ====================
    
    /**
     * Obtener categorías de películas (CON CACHÉ)
     */
    fun getMovieCategories(): Flow<Result<List<Category>>> = flow {
        // Runs on the IO dispatcher through flowOn, like the other movie and series flows.
        val cached = cache.getMovieCategories()
        if (cached != null) {
            emit(Result.Success(cached))
            return@flow
        }
        
        emit(Result.Loading)
        try {
            val categories = api.getVodCategories(username, password)
            cache.setMovieCategories(categories)
            emit(Result.Success(categories))
        } catch (e: Exception) {
            emit(Result.Error(getErrorMessage(e, "Error al cargar categorías"), e))
        }
    }.flowOn(Dispatchers.IO)
    
    /**
     * Obtener películas (CON CACHÉ)
     */
    fun getMovies(categoryId: String? = null): Flow<Result<List<Movie>>> = flow {
        // The cached list is re-sorted on every read so that its order matches the freshly fetched
        // branch.
        val cached = cache.getMovies(categoryId)?.sortedByDescending { it.streamId }
        // Log cache status
        SecureLogger.d(TAG, "getMovies: categoryId=$categoryId, cached=${cached != null}, size=${cached?.size ?: 0}")
        if (cached != null) {
            emit(Result.Success(cached))
            return@flow
        }
        
        emit(Result.Loading)
        SecureLogger.d(TAG, "getMovies: Loading from network, categoryId=$categoryId")
        try {
            // Ejecutar en IO
            val movies = withContext(Dispatchers.IO) {
                api.getVodStreams(username, password, categoryId = categoryId)
            }.sortedByDescending { it.streamId }
            // The list is stored already sorted, under the same key it was requested with.
            cache.setMovies(categoryId, movies)
            emit(Result.Success(movies))
        } catch (e: Exception) {
            emit(Result.Error(getErrorMessage(e, "Error al cargar películas"), e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Obtener un lote del catálogo total de películas (paginación local)
     */
    suspend fun getMoviesPage(categoryId: String?, page: Int, pageSize: Int): List<Movie> {
        // Pages are cut from the whole sorted catalogue in memory. The network is used only when
        // the cache has no entry for categoryId, and a network failure propagates to the caller.
        return withContext(Dispatchers.IO) {
            // Buscar primero en el caché
            val fullCatalog = cache.getMovies(categoryId)?.sortedByDescending { it.streamId } ?: run {
                api.getVodStreams(username, password, categoryId = categoryId)
                    .sortedByDescending { it.streamId }
                    .also { cache.setMovies(categoryId, it) }
            }
            // Example: page 2 with pageSize 20 gives start 40; with a 45-item catalogue end
            // becomes min(60, 45) = 45, so 5 items are returned. A negative page gives a negative
            // product, which is raised to 0.
            val start = (page * pageSize).coerceAtLeast(0)
            // A page past the end returns an empty list instead of throwing; page 3 in the example
            // above gives start 60, which is at least 45.
            if (start >= fullCatalog.size) {
                emptyList()
            } else {
                val end = (start + pageSize).coerceAtMost(fullCatalog.size)
                // subList is a view of the sorted copy built above, not of the list held by the
                // cache.
                fullCatalog.subList(start, end)
            }
        }
    }
    
    /**
     * Get movie directly from cache (No Flow/Loading)
     */
    fun getMovieFromCache(streamId: Int): Movie? {
        // Linear search over the whole cached catalogue; returns null when no cached movie has
        // this id.
        return cache.getAllMoviesDirect().find { it.streamId == streamId }
    }
    
    /**
     * Obtener información detallada de una película
     */
    fun getMovieInfo(vodId: Int): Flow<Result<MovieInfo>> = flow {
        // Movie details are never cached, so each collection makes a fresh request.
        emit(Result.Loading)
        try {
            val info = withContext(Dispatchers.IO) {
                api.getVodInfo(username, password, vodId = vodId)
            }
            emit(Result.Success(info))
        } catch (e: Exception) {
            emit(Result.Error(getErrorMessage(e, "Error al cargar información"), e))
        }
    }
    
    /**
     * Obtener número de películas cacheadas
     */
    fun getMoviesCount(): Int {
        return cache.getMoviesCount()
    }

    /**
     * Obtener número de series cacheadas
     */
    fun getSeriesCount(): Int {
        return cache.getSeriesCount()
    }

    /**
     * Obtener metadatos de series cacheados (Idx -> Name)
     */
    fun getSeriesSearchIndex(): Map<Int, String>? {
        // The cache's value is returned directly, and a null from the cache is passed through
        // unchanged.
        return cache.getSeriesSearchIndex()
    }

    /**
     * Guardar metadatos de series cacheados
     */
    fun setSeriesSearchIndex(index: Map<Int, String>) {
        cache.setSeriesSearchIndex(index)
    }

    /**
     * Obtener metadatos de películas cacheados (Idx -> Name)
     */
    fun getMoviesSearchIndex(): Map<Int, String>? {
        return cache.getMoviesSearchIndex()
    }

    /**
     * Guardar metadatos de películas cacheados
     */
    fun setMoviesSearchIndex(index: Map<Int, String>) {
        cache.setMoviesSearchIndex(index)
    }

    /**
     * Obtener detalles de una serie desde el caché local
     */
    fun getSeriesFromCache(seriesId: Int): Series? {
        // Linear search over the cached series; returns null when the id is not present.
        return cache.getAllSeriesDirect().find { it.seriesId == seriesId }
    }

    fun hasCachedContent(): Boolean {
        return cache.hasCachedContent()
    }
    
    /**
     * Invalidar caché para forzar actualización.
     */
    fun invalidateCacheForRefresh() {
        // Uses the invalidate calls rather than clearAll and clear, and fetches nothing itself.
        cache.invalidateForRefresh()
        epgCache.invalidate()
    }

    /**
     * Forzar actualización completa de todo el contenido desde la API
     * @return true si la sincronización fue exitosa
     */
    suspend fun forceRefreshAllContent(): Boolean = withContext(Dispatchers.IO) {
        SecureLogger.d(TAG, "Force refreshing all content from API...")
        
        // Invalidar el caché
        cache.invalidateForRefresh()
        // Both caches are invalidated before any request. A failure partway through leaves the
        // sections fetched so far refilled and the later ones only invalidated.
        epgCache.invalidate()
        
        // Forzar recarga de categorías y streams desde la API
        var success = true
        
        try {
            // Live TV
            SecureLogger.d(TAG, "Syncing Live TV categories and channels...")
            // The order is live TV, then movies, then series. The first exception in any of these
            // skips every remaining step, EPG included, and the method returns false.
            val liveCategories = api.getLiveCategories(username, password)
            cache.setLiveCategories(liveCategories)
            val liveChannels = api.getLiveStreams(username, password, categoryId = null)
            cache.setLiveChannels(null, liveChannels)
            SecureLogger.d(TAG, "Live TV synced: ${liveCategories.size} categories, ${liveChannels.size} channels")
            
            // Películas
            SecureLogger.d(TAG, "Syncing Movies categories and content...")
            val movieCategories = api.getVodCategories(username, password)
            cache.setMovieCategories(movieCategories)
            // Only the full lists (null category) are fetched here; per-category entries are
            // filled later by the getters when they miss the cache.
            val allMovies = api.getVodStreams(username, password, categoryId = null)
                .sortedByDescending { it.streamId }
            cache.setMovies(null, allMovies)
            SecureLogger.d(TAG, "Movies synced: ${movieCategories.size} categories, ${allMovies.size} movies")
            
            // Series
            SecureLogger.d(TAG, "Syncing Series categories and content...")
            val seriesCategories = api.getSeriesCategories(username, password)
            cache.setSeriesCategories(seriesCategories)
            val allSeries = api.getSeries(username, password, categoryId = null)
                .sortedByDescending { it.seriesId }
            cache.setSeries(null, allSeries)
            SecureLogger.d(TAG, "Series synced: ${seriesCategories.size} categories, ${allSeries.size} series")
            
            // EPG (opcional, no bloquea si falla)
            SecureLogger.d(TAG, "Syncing EPG...")
            try {
                // refreshEpg can return without loading data, when no server is set or the body is
                // missing, and that still counts as success.
                refreshEpg()
                SecureLogger.d(TAG, "EPG synced successfully")
            } catch (epgError: Exception) {
                SecureLogger.e(TAG, "EPG sync failed (non-fatal): ${epgError.message}")
                // EPG es opcional, no marcar como fallo completo
            }
            
            SecureLogger.d(TAG, "Force refresh completed successfully!")
            
        } catch (e: Exception) {
            SecureLogger.e(TAG, "Error during force refresh: ${e.message}", e)
            success = false
        }
        
        success
    }
    
    // ==================== Series ====================
    
    /**
     * Obtener categorías de series (CON CACHÉ)
     */
    fun getSeriesCategories(): Flow<Result<List<Category>>> = flow {
        val cached = cache.getSeriesCategories()
        if (cached != null) {
            emit(Result.Success(cached))
            return@flow
        }
        
        emit(Result.Loading)
        try {
            val categories = api.getSeriesCategories(username, password)
            cache.setSeriesCategories(categories)
            emit(Result.Success(categories))
        } catch (e: Exception) {
            emit(Result.Error(getErrorMessage(e, "Error al cargar categorías"), e))
        }
    }.flowOn(Dispatchers.IO)
    
    /**
     * Obtener series (CON CACHÉ)
     */
    fun getSeries(categoryId: String? = null): Flow<Result<List<Series>>> = flow {
        // Sorting on read keeps cached and fetched results in the same descending seriesId order.
        val cached = cache.getSeries(categoryId)?.sortedByDescending { it.seriesId }
        if (cached != null) {
            emit(Result.Success(cached))
            return@flow
        }
        
        emit(Result.Loading)
        try {
            // Ejecutar en IO
            val series = withContext(Dispatchers.IO) {
                api.getSeries(username, password, categoryId = categoryId)
            }.sortedByDescending { it.seriesId }
            cache.setSeries(categoryId, series)
            emit(Result.Success(series))
        } catch (e: Exception) {
            emit(Result.Error(getErrorMessage(e, "Error al cargar series"), e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Obtener un lote de series (paginación local)
     */
    suspend fun getSeriesPage(categoryId: String?, page: Int, pageSize: Int): List<Series> {
        // Uses the same in-memory slicing as getMoviesPage, ordered by seriesId.
        return withContext(Dispatchers.IO) {
            val fullCatalog = cache.getSeries(categoryId)?.sortedByDescending { it.seriesId } ?: run {
                api.getSeries(username, password, categoryId = categoryId)
                    .sortedByDescending { it.seriesId }
                    .also { cache.setSeries(categoryId, it) }
            }
            // A pageSize of 0 gives end equal to start, so a non-empty catalogue yields an empty
            // page instead of an error.
            val start = (page * pageSize).coerceAtLeast(0)
            if (start >= fullCatalog.size) {
                emptyList()
            } else {
                val end = (start + pageSize).coerceAtMost(fullCatalog.size)
                fullCatalog.subList(start, end)
            }
        }
    }
    
    /**
     * Obtener información detallada de una serie
     */
    fun getSeriesInfo(seriesId: Int): Flow<Result<SeriesInfo>> = flow {
        emit(Result.Loading)
        try {
            val info = withContext(Dispatchers.IO) {
                api.getSeriesInfo(username, password, seriesId = seriesId)
            }
            emit(Result.Success(info))
        } catch (e: Exception) {
            emit(Result.Error(getErrorMessage(e, "Error al cargar información"), e))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Obtener SeriesInfo vía función suspending directamente (para usar fuera de Flow)
     */
    suspend fun getSeriesInfoSuspend(seriesId: Int): SeriesInfo? {
        // Any failure becomes null, so callers cannot tell a network error from other failures.
        return try {
            withContext(Dispatchers.IO) {
                api.getSeriesInfo(username, password, seriesId = seriesId)
            }
        } catch (e: Exception) {
            null
        }
    }
    
    // ==================== EPG ====================
    
    /**
     * Obtener guía de programación de un canal (CON CACHÉ)
     */
    fun getEpg(streamId: Int, limit: Int = 5): Flow<Result<List<EpgListing>>> = flow {
        // Intentar obtener del caché primero
        val cached = epgCache.get(streamId)
        // Failures below surface as an empty Success, so collectors never receive an Error for
        // guide data.
        if (cached != null) {
            emit(Result.Success(cached))
            return@flow
        }
        
        // Si no hay caché, cargar de la API
        emit(Result.Loading)
        try {
            // The result is cached under streamId whatever limit was used, so later cache hits may
            // return fewer listings than a caller asked for.
            val epg = api.getShortEpg(username, password, streamId = streamId, limit = limit)
            epgCache.set(streamId, epg.epgListings)
            emit(Result.Success(epg.epgListings))
        } catch (e: Exception) {
            // The empty list is not cached, so the next call retries the API.
            emit(Result.Success(emptyList())) // EPG es opcional
        }
    }
    
    /**
     * Obtener el programa actual de un canal
     */
    suspend fun getCurrentProgram(streamId: Int): EpgListing? {
        // Intentar obtener del caché primero
        val cached = epgCache.get(streamId)
        if (cached != null) {
            // Prefers the listing flagged as playing now, otherwise the first listing; an empty
            // cached list gives null.
            return cached.find { it.isNowPlaying } ?: cached.firstOrNull()
        }
        
        // Si no hay caché, cargar de la API
        return try {
            // Only two listings are requested, and that short list becomes the cached entry that
            // getEpg and getNextProgram later read.
            val epg = api.getShortEpg(username, password, streamId = streamId, limit = 2)
            epgCache.set(streamId, epg.epgListings)
            epg.epgListings.find { it.isNowPlaying } ?: epg.epgListings.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Obtener el siguiente programa de un canal
     */
    suspend fun getNextProgram(streamId: Int): EpgListing? {
        // Intentar obtener del caché primero
        val cached = epgCache.get(streamId)
        if (cached != null) {
            // Listing start times are compared in seconds, so the clock is divided by 1000.
            // Example: with now at 1000 and listings starting at 900 and 1200, the 1200 listing is
            // chosen. If none starts later, the second listing is returned, or null when there are
            // fewer than two.
            val now = System.currentTimeMillis() / 1000
            return cached.find { it.startTimestamp > now } ?: cached.getOrNull(1)
        }
        
        // Si no hay caché, cargar de la API
        return try {
            // Five listings are requested here, more than the two in getCurrentProgram.
            val epg = api.getShortEpg(username, password, streamId = streamId, limit = 5)
            epgCache.set(streamId, epg.epgListings)
            val now = System.currentTimeMillis() / 1000
            epg.epgListings.find { it.startTimestamp > now } ?: epg.epgListings.getOrNull(1)
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Obtener programación fresca directamente de la API sin checar el caché primero.
     */
    fun getEpgFresh(streamId: Int, limit: Int = 8): Flow<Result<List<EpgListing>>> = flow {
        // Skips the cache read but still writes the result; failures give an empty Success, as in
        // getEpg.
        emit(Result.Loading)
        try {
            val epg = api.getShortEpg(username, password, streamId = streamId, limit = limit)
            epgCache.set(streamId, epg.epgListings)
            emit(Result.Success(epg.epgListings))
        } catch (e: Exception) {
            emit(Result.Success(emptyList()))
        }
    }
    
    /**
     * Obtener programación directamente de la API o caché
     */
    suspend fun getEpgScheduleDirect(streamId: Int, limit: Int = 8): List<EpgListing> {
        return withContext(Dispatchers.IO) {
            // Network first. On failure the cached listings are returned, or an empty list when
            // none are cached.
            try {
                val response = api.getShortEpg(username, password, streamId = streamId, limit = limit)
                epgCache.set(streamId, response.epgListings)
                response.epgListings
            } catch (e: Exception) {
                SecureLogger.e(TAG, "Error fetching EPG schedule for stream $streamId: ${e.message}")
                epgCache.get(streamId) ?: emptyList()
            }
        }
    }
    
    /**
     * Parsear fecha en formato XMLTV a Unix Timestamp
     * Formato: yyyyMMddHHmmss ±hhmm
     */
    private fun parseXmltvDate(dateStr: String): Long {
        return try {
            // The text before the first space holds the date and time. A ±hhmm offset after it is
            // subtracted, so the result is UTC. Fewer than 14 characters gives 0.
            val cleanDate = dateStr.split(" ")[0]
            val offsetStr = dateStr.split(" ").getOrNull(1).orEmpty()
            // An offset needs a leading sign and four digits; an unparsable hour or minute counts
            // as 0. Example: "+0130" gives 5400 seconds, which is subtracted at the end.
            val offsetSec = if (offsetStr.length >= 5 && (offsetStr[0] == '+' || offsetStr[0] == '-')) {
                val offH = offsetStr.substring(1, 3).toIntOrNull() ?: 0
                val offM = offsetStr.substring(3, 5).toIntOrNull() ?: 0
                (offH * 3600 + offM * 60) * (if (offsetStr[0] == '-') -1 else 1)
            } else 0
            if (cleanDate.length < 14) return 0
            
            val year = cleanDate.substring(0, 4).toInt()
            // Calendar months start at 0, hence the minus one.
            val month = cleanDate.substring(4, 6).toInt() - 1
            val day = cleanDate.substring(6, 8).toInt()
            val hour = cleanDate.substring(8, 10).toInt()
            val min = cleanDate.substring(10, 12).toInt()
            val sec = cleanDate.substring(12, 14).toInt()
            
            // The fields are set in UTC and the offset is removed afterwards, so the device time
            // zone never affects the result. Milliseconds left over from getInstance are dropped
            // by the division by 1000.
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            cal.set(year, month, day, hour, min, sec)
            
            cal.timeInMillis / 1000 - offsetSec
        } catch (e: Exception) {
            // A non-numeric field lands here and yields 0, which refreshEpg treats as invalid.
            0
        }
    }

    /**
     * Refrescar guía de programación completa
     */
    private suspend fun refreshEpg(): Unit = withContext(Dispatchers.IO) {
        // Without a current server there is nothing to download, and the method returns quietly.
        val currentDns = dynamicApiService.getCurrentDns() ?: return@withContext
        // El EPG se obtiene del servidor base + xmltv.php
        val epgUrl = "${currentDns}xmltv.php?username=${URLEncoder.encode(username, "UTF-8")}" +
            "&password=${URLEncoder.encode(password, "UTF-8")}"
        
        // "xmltv.php" is appended directly to the server string with no separator added. Only the
        // path without the query is logged, so the credentials stay out of the log.
        SecureLogger.d(TAG, "Downloading EPG from: ${currentDns}xmltv.php")
        
        val request = Request.Builder()
            .url(epgUrl)
            .build()
            
        // execute blocks the thread, which is why the whole body runs under withContext(IO).
        val response = okHttpClient.newCall(request).execute()
        
        // use closes the response on every exit, including the early returns and the thrown
        // exception.
        response.use { res ->
            if (!res.isSuccessful) throw Exception("Failed to download EPG: ${res.code}")
            
            // A missing body ends the method without touching the guide cache.
            val body = res.body ?: return@withContext
            val inputStream = body.byteStream() ?: return@withContext
            
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            // A null encoding lets the parser detect it from the document. The stream is parsed as
            // it is read rather than loaded into a string first.
            parser.setInput(inputStream, null)
            
            // These hold the fields of the programme element that is currently open. They are
            // filled on start tags and cleared when that element closes.
            var currentChannelId: String? = null
            var currentStart: String? = null
            var currentStop: String? = null
            var currentTitle: String? = null
            var currentDesc: String? = null
            
            var eventType = parser.eventType
            
            // Mapa temporal para agrupar programas por channelId
            val tempEpgMap = mutableMapOf<Int, MutableList<EpgListing>>()
            
            // Any parse exception thrown in this loop propagates before setAll below, so the guide
            // cache is not updated by a partial parse.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "programme" -> {
                                // start, stop and channel come from attributes; a missing one is
                                // null, and the programme is then dropped at its end tag.
                                currentStart = parser.getAttributeValue(null, "start")
                                currentStop = parser.getAttributeValue(null, "stop")
                                currentChannelId = parser.getAttributeValue(null, "channel")
                            }
                            "title" -> {
                                // next() moves onto the element's text. For an empty element the
                                // field stays null, and the outer loop continues from the event
                                // reached here.
                                if (parser.next() == XmlPullParser.TEXT) {
                                    currentTitle = parser.text
                                }
                            }
                            "desc" -> {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    currentDesc = parser.text
                                }
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        // Only the closing programme tag commits a listing; closing title or desc
                        // tags leave the state unchanged.
                        if (parser.name == "programme") {
                            if (currentChannelId != null && currentStart != null && currentStop != null) {
                                // Only numeric channel ids become map keys, so programmes with
                                // non-numeric channel ids are skipped.
                                val streamId = currentChannelId.toIntOrNull()
                                if (streamId != null) {
                                    val startTimestamp = parseXmltvDate(currentStart)
                                    val stopTimestamp = parseXmltvDate(currentStop)
                                    
                                    // A time that failed to parse comes back as 0 and drops the
                                    // whole programme.
                                    if (startTimestamp > 0 && stopTimestamp > 0) {
                                        val listing = EpgListing(
                                            "",
                                            "",
                                            currentTitle ?: "Sin título",
                                            "",
                                            "",
                                            "",
                                            currentDesc ?: "",
                                            currentChannelId,
                                            startTimestamp,
                                            stopTimestamp,
                                            0,
                                            0
                                        )
                                        
                                        // Listings are appended in document order under each
                                        // stream id.
                                        tempEpgMap.getOrPut(streamId) { mutableListOf() }.add(listing)
                                    }
                                }
                            }
                            // Reset para el siguiente programa
                            currentStart = null
                            currentStop = null
                            currentTitle = null
                            currentDesc = null
                            currentChannelId = null
                        }
                    }
                }
                eventType = parser.next()
            }
            
            // Actualizar caché de una sola vez
            epgCache.setAll(tempEpgMap)
            SecureLogger.d(TAG, "EPG parsed: ${tempEpgMap.size} channels with data")
        }
    }

    
    // ==================== Streaming URLs ====================
    
    /**
     * Obtener URL de streaming para una película
     */
    fun getMovieStreamUrl(streamId: Int, extension: String): String {
        // Uses the same fallback to saved preferences as getLiveStreamUrl; the extension is passed
        // through unchanged.
        val user = username.ifEmpty { appPreferences.savedUsername }
        val pass = password.ifEmpty { appPreferences.savedPassword }
        return dynamicApiService.getMovieStreamUrl(user, pass, streamId, extension)
    }
    
    /**
     * Obtener URL de streaming para un episodio
     */
    fun getSeriesStreamUrl(streamId: String, extension: String): String {
        // Episodes are addressed by a String id, unlike movies and channels, which use Int ids.
        val user = username.ifEmpty { appPreferences.savedUsername }
        val pass = password.ifEmpty { appPreferences.savedPassword }
        return dynamicApiService.getSeriesStreamUrl(user, pass, streamId, extension)
    }
}

/**
 * Used by the content flows; authenticate has its own mapping. The message checks run before the
 * type checks, so a matching message wins even when the exception is one of the network types
 * below.
 */
private fun getErrorMessage(e: Exception, defaultMessage: String): String {
    // Si la respuesta llega como texto en vez de JSON, se trata como credenciales inválidas o cuenta expirada
    if (e.message?.contains("Expected BEGIN_ARRAY but was STRING") == true ||
        e.message?.contains("Expected BEGIN_OBJECT but was STRING") == true) {
        return "Credenciales inválidas o cuenta expirada. Verifica tu acceso."
    }
    // Any other exception shows the caller's default text followed by its message, which reads
    // "null" when the message is absent.
    return when (e) {
        is UnknownHostException -> "Sin conexión al servidor. Verifica tu internet."
        is SocketTimeoutException -> "El servidor no responde. Intenta más tarde."
        is ConnectException -> "No se puede conectar al servidor."
        else -> "$defaultMessage: ${e.message}"
    }
}

/**
 * Keeps only the digits of releaseDate and reads them as one number. Null or digit-free text gives
 * 0, and so does a run of digits too long for a Long. Example: "v1.2" gives 12.
 */
internal fun Series.releaseDateDigits(): Long {
    val raw = releaseDate.orEmpty()
    val digits = raw.filter { it.isDigit() }
    return digits.toLongOrNull() ?: 0L
}

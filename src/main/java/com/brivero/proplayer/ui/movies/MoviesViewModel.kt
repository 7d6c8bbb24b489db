/*
 * Backs a movie browsing screen by holding Compose-observed UI state for categories, a paged movie
 * grid, search results, watch history, favorites and a detail view, and by updating it from
 * repository flows and coroutines in viewModelScope. The selected category decides the data path:
 * the three special ids set a showingSpecialCategory string, and other ids rebuild a Paging 3
 * pager tied to a replaceable child Job. Search and the recently added list read an in-memory copy
 * of every movie plus a streamId-to-normalized-name map. Whichever of preloadSearchCache,
 * fetchAllMoviesForCache, fetchRecentlyAddedMovies or the search fallback finishes first fills
 * that copy. Favorites and history are stored in AppPreferences, and changes to them are followed
 * by loadFavorites or loadHistory so the state mirrors storage.
 */
package com.brivero.proplayer.ui.movies

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import com.brivero.proplayer.data.api.ApiConstants
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.paging.MoviesPagingSource
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.data.sync.CloudSyncService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * ViewModel para gestión de películas.
 * Usa Paging 3 para carga de películas y cache local para búsqueda.
 */
@HiltViewModel
class MoviesViewModel @Inject constructor(
    internal val repository: ContentRepository,
    internal val appPreferences: AppPreferences,
    internal val cloudSyncService: CloudSyncService,
    private val dynamicApiService: DynamicApiService
) : ViewModel() {

    /**
     * Running search coroutine. Each new query and clearSearch cancel it so that an older search
     * cannot write filteredMovies after a newer one has started.
     */
    private var searchJob: Job? = null

    /**
     * Parent of the cachedIn scope for the current pager flow. refreshPager cancels it before
     * building a replacement so the previous flow's cached pages are released.
     */
    private var pagerJob: Job? = null

    /**
     * Collection of the current detail request. loadMovieInfo cancels it so that a previously
     * opened movie's result cannot overwrite detailState.
     */
    private var movieInfoJob: Job? = null

    // Estado de la UI
    var state by mutableStateOf(
        MoviesState(
            categories = listOf(
                Category("___reciente___", "⏱ Reciente"),
                Category("___favoritos___", "⭐ Favoritos"),
                Category("___recientes_agregadas___", "🆕 Recién Agregadas"),
                Category("", "🎬 Todas")
            ),
            selectedCategory = Category("___recientes_agregadas___", "🆕 Recién Agregadas"),
            showingSpecialCategory = "recently_added"
        )
    )
        /**
         * Only this class replaces state. The initial value already lists the four built-in
         * categories with recently added selected, so the screen has entries before loadCategories
         * gets a response.
         */
        private set

    // Estado del detalle
    var detailState by mutableStateOf(MovieDetailState())
        /**
         * Written only by loadMovieInfo. getStreamUrlFromInfo and addToHistoryFromInfo read
         * movieInfo from it and return an empty string while it is unset.
         */
        private set

    // PagingData flow
    var moviesPagingFlow by mutableStateOf<Flow<PagingData<Movie>>>(emptyFlow())
        /**
         * Starts as an empty flow. refreshPager assigns a new flow each time it runs, so the UI
         * has to collect the current value rather than keep a reference to an older flow.
         */
        private set

    /**
     * loadHistory and loadFavorites read preferences synchronously. loadCategories and
     * preloadSearchCache start collectors or coroutines, so their state writes arrive after init
     * returns. The first pager covers all movies with no filter.
     */
    init {
        loadCategories()
        loadHistory()
        loadFavorites()
        refreshPager(null, false)
        preloadSearchCache()
    }

    /**
     * Pre-cargar películas cacheadas e índice de búsqueda
     */
    private fun preloadSearchCache() {
        viewModelScope.launch {
            try {
                // Si ya hay cache en memoria, no hacer nada
                if (state.allMoviesCache.isNotEmpty()) {
                    // Returning early leaves an existing cache untouched, for example one already
                    // filled by fetchAllMoviesForCache or a search.
                    return@launch
                }
                
                // Cargar películas desde SQLite
                val movies = withContext(Dispatchers.IO) {
                    repository.getAllMoviesCached()
                }
                
                // With no stored movies nothing is cached, so a later search takes the repository
                // fallback path in onSearchQueryChange.
                if (movies.isEmpty()) {
                    return@launch
                }
                
                // Verificar si ya existe el índice de búsqueda
                val existingIndex = repository.getMoviesSearchIndex()
                // A stored index is reused when its entry count matches the movie count and it
                // holds every movie id. Its names are not compared.
                val normalizedCache = if (existingIndex != null && existingIndex.size == movies.size &&
                    movies.all { existingIndex.containsKey(it.streamId) }) {
                    existingIndex
                } else {
                    // Example: a movie with id 7 named "Canción" becomes the entry 7 -> "cancion".
                    val index = withContext(Dispatchers.Default) {
                        movies.associate { it.streamId to normalizeString(it.name) }
                    }
                    // Persistir en background
                    viewModelScope.launch(Dispatchers.IO) {
                        repository.setMoviesSearchIndex(index)
                    }
                    index
                }
                
                // Calcular counts
                val counts = withContext(Dispatchers.Default) {
                    // Movies without a category are counted under the empty string key; for
                    // example, categories [a, a, null] give {a=2, ""=1}.
                    movies.groupingBy { it.categoryId ?: "" }.eachCount()
                }
                
                // Guardar en memoria para búsquedas instantáneas
                state = state.copy(
                    allMoviesCache = movies,
                    normalizedNamesCache = normalizedCache,
                    categoryCounts = counts
                )
            } catch (e: Exception) {
                // Los errores de precarga se ignoran
            }
        }
    }

    /**
     * An empty id, which is what the Todas category uses, is passed to the repository as null.
     */
    private fun loadMovies(categoryId: String) {
        // Fills state.movies, the first list getMovieById searches.
        repository.getMovies(categoryId.ifEmpty { null })
            .onEach { result -> if (result is Result.Success) state = state.copy(movies = result.data) }
            .launchIn(viewModelScope)
    }

    /**
     * Actualizar el PagingSource con nueva categoría
     */
    private fun refreshPager(categoryId: String?, favoritesOnly: Boolean) {
        // The query and the favorites are read once, so the filter built below stays fixed until
        // refreshPager runs again; editing the search afterwards does not refilter this flow.
        // Example: " Águila " becomes "aguila".
        val normalizedQuery = normalizeString(state.searchQuery.trim())
        val favIds = state.favorites
        
        // Loads 40 items first, then pages of 20, and fetches the next page when the grid comes
        // within 5 items of the loaded end. With placeholders off, item counts cover only loaded
        // movies.
        val pager = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false,
                initialLoadSize = 40
            ),
            pagingSourceFactory = { MoviesPagingSource(repository, categoryId) }
        )
        
        // Cancelling the previous job before creating the new one stops the old cachedIn scope
        // from holding its pages.
        pagerJob?.cancel()
        // A child of viewModelScope's job: clearing the ViewModel also cancels it, while
        // cancelling it alone leaves viewModelScope running.
        val job = Job(viewModelScope.coroutineContext[Job])
        pagerJob = job
        moviesPagingFlow = pager.flow
            .map { pagingData ->
                when {
                    // The search branch is checked first, so when a query is set in favorites
                    // mode, every movie matching the text passes, whether it is a favorite or not.
                    normalizedQuery.isNotEmpty() -> {
                        // Filtrar por búsqueda
                        pagingData.filter { movie ->
                            normalizeString(movie.name).contains(normalizedQuery)
                        }
                    }
                    favoritesOnly -> {
                        // Favorites are stored as strings, so the integer streamId is converted
                        // before the lookup.
                        pagingData.filter { movie -> favIds.contains(movie.streamId.toString()) }
                    }
                    else -> pagingData
                }
            }
            .cachedIn(viewModelScope + job)
    }

    /**
     * Cargar categorías
     */
    private fun loadCategories() {
        // The categories list starts with four entries and stays non-empty, so in practice the
        // isDataLoaded flag set by markDataLoaded decides whether the load is skipped.
        if (state.isDataLoaded && state.categories.isNotEmpty()) {
            return
        }
        
        // Loading clears any earlier error. Success places the four built-in categories before the
        // server list and resets the selection to recently added, which replaces any selection
        // made before the result arrived.
        repository.getMovieCategories()
            .onEach { result ->
                when (result) {
                    is Result.Loading -> {
                        state = state.copy(isLoadingCategories = true, error = null)
                    }
                    is Result.Success -> {
                        state = state.copy(
                            isLoadingCategories = false,
                            categories = listOf(Category("___reciente___", "⏱ Reciente"), Category("___favoritos___", "⭐ Favoritos"), Category("___recientes_agregadas___", "🆕 Recién Agregadas"), Category("", "🎬 Todas")) + result.data,
                            selectedCategory = Category("___recientes_agregadas___", "🆕 Recién Agregadas"),
                            showingSpecialCategory = "recently_added"
                        )
                        // Recién Agregadas se carga solo con fetchRecentlyAddedMovies()
                        fetchRecentlyAddedMovies()
                    }
                    is Result.Error -> {
                        state = state.copy(
                            isLoadingCategories = false,
                            error = result.message
                        )
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Cargar historial de visualización
     */
    internal fun loadHistory() {
        // Assigns recentHistory first, then derives resumableMovies from the same list, so both
        // always come from one read.
        val history = appPreferences.getWatchHistoryByType("movie")
        state = state.copy(recentHistory = history)

        // ✅ FILTRO: Mostrar reproducciones parciales (> 5 segundos y < 95% completado)
        val resumable = history.filter { 
            // Example: position 60000 with duration 100000 gives 0.6 and is kept; position 96000
            // gives 0.96 and is dropped. Duration 0 is rejected before the division.
            it.position > 5000 && it.duration > 0 && (it.position.toFloat() / it.duration) < 0.95f
        }
        state = state.copy(resumableMovies = resumable)
    }

    /**
     * Cargar favoritos
     */
    private fun loadFavorites() {
        // Stores string ids. isFavorite, the favorites pager filter and both toggle methods
        // compare against this list.
        val favorites = appPreferences.getFavorites("movie")
        state = state.copy(favorites = favorites)
    }

    /**
     * Construir el mapa streamId -> nombre normalizado
     */
    internal fun buildNormalizedCache(movies: List<Movie>): Map<Int, String> {
        // If two movies share a streamId, the later movie's name wins.
        return movies.associateBy({ it.streamId }, { normalizeString(it.name) })
    }

    /**
     * Quitar diacríticos y pasar a minúsculas para comparar nombres
     */
    internal fun normalizeString(text: String): String {
        // NFD splits accented letters into a base letter plus a combining mark, which
        // DIACRITICS_REGEX removes. Locale.ROOT keeps lowercasing independent of the device
        // locale, so "Ñandú" becomes "nandu".
        val decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
        return DIACRITICS_REGEX.replace(decomposed, "").lowercase(Locale.ROOT)
    }

    /**
     * DESCARGAR TODAS LAS PELÍCULAS UNA ÚNICA VEZ EN BACKGROUND
     */
    fun fetchAllMoviesForCache() {
        // Evitar recargas múltiples si ya tenemos cache
        if (state.allMoviesCache.isNotEmpty()) return
        
        // Unlike preloadSearchCache, this path leaves normalizedNamesCache as it is.
        // onSearchQueryChange rebuilds that map when its size differs from the movie list.
        repository.getMovies(null) // categoryId = null para traer todo
            .onEach { result ->
                when (result) {
                    is Result.Loading -> { /* Silencioso */ }
                    is Result.Success -> {
                        // ✅ PERF: Calcular counts en background para no bloquear Main Thread
                        val counts = withContext(Dispatchers.Default) {
                            result.data.groupingBy { it.categoryId ?: "" }.eachCount()
                        }
                        
                        state = state.copy(
                            allMoviesCache = result.data,
                            categoryCounts = counts
                        )
                    }
                    is Result.Error -> {
                        // On error only a log line is written; allMoviesCache stays empty, so a
                        // later call tries again.
                        Log.e("MoviesViewModel", "Error loading movies cache: ${result.message}")
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Agregar una película al historial de visualización
     */
    fun addToHistory(movie: Movie) {
        // Credentials and the current DNS base are built into the stored streamUrl.
        // getStreamUrlFromHistory later returns that stored URL unchanged.
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        val streamUrl = ApiConstants.getMovieStreamUrl(baseUrl, username, password, movie.streamId, movie.containerExtension ?: "mp4")

        // Crear item para historial usando el progreso del historial o la posición guardada
        val movieIdString = movie.streamId.toString()
        val savedPos = appPreferences.getPlaybackPosition(movieIdString)
        // The progress already in recentHistory takes precedence over the separately saved
        // playback position, so adding a movie again keeps its place. Without a history entry the
        // duration is 0, and loadHistory's resumable filter excludes such entries.
        val existing = state.recentHistory.find { it.id == movieIdString }
        val historyItem = WatchHistoryItem(
            id = movieIdString,
            type = "movie",
            name = movie.name,
            poster = movie.streamIcon ?: "",
            streamUrl = streamUrl,
            extension = movie.containerExtension ?: "mp4",
            position = existing?.position ?: savedPos,
            duration = existing?.duration ?: 0L
        )
        
        // Saving and then calling loadHistory refreshes both recentHistory and resumableMovies.
        appPreferences.addToWatchHistory(historyItem)
        loadHistory()
    }

    /**
     * Limpiar progreso de una película (marcar como no visto)
     */
    fun clearProgress(contentId: String) {
        // Both the saved position and the history entry are reset, because addToHistory prefers
        // the history position over the saved one. The reset entry fails the position > 5000 test,
        // so it leaves resumableMovies.
        appPreferences.savePlaybackPosition(contentId, 0, 0)
        
        // Actualizar también el historial
        val history = appPreferences.getWatchHistoryByType("movie")
        // Reads history straight from preferences rather than from state.recentHistory.
        val item = history.find { it.id == contentId }
        if (item != null) {
            appPreferences.addToWatchHistory(item.copy(position = 0L))
        }
        
        loadHistory()
    }

    /**
     * Seleccionar categoría (EJECUTAR VÍA HANDLER O CLICK)
     * Para preview rápido, usar 'previewCategory'.
     */
    fun selectCategory(category: Category) {
        // Clearing the search first means refreshPager below captures an empty query and builds
        // either an unfiltered or a favorites-only pager.
        clearSearch() // Limpiar búsqueda siempre
        state = state.copy(selectedCategory = category)
        
        when (category.categoryId) {
            "___reciente___" -> {
                // No data is loaded here, and the current pager flow is left unchanged.
                state = state.copy(showingSpecialCategory = "reciente", isLoadingMovies = false)
            }
            "___recientes_agregadas___" -> {
                state = state.copy(showingSpecialCategory = "recently_added", isLoadingMovies = false)
                fetchRecentlyAddedMovies()
            }
            "___favoritos___" -> {
                // Favorites are reloaded before the pager is built, so the favIds it captures
                // match storage.
                loadFavorites()
                state = state.copy(showingSpecialCategory = "favoritos", isLoadingMovies = false)
                refreshPager(null, true)
            }
            else -> {
                state = state.copy(showingSpecialCategory = null)
                // The Todas category's empty id becomes a null category for the pager, and
                // loadMovies fills state.movies for the same category.
                refreshPager(category.categoryId.ifEmpty { null }, false)
                loadMovies(category.categoryId)
            }
        }
    }

    /**
     * Previsualizar categoría
     * Actualiza la categoría especial mostrada y carga su contenido sin cambiar selectedCategory
     */
    fun previewCategory(category: Category) {
        // Previewing the category that is already selected does nothing. Unlike selectCategory,
        // this keeps the search query, so a pager built here filters by it, and it does not call
        // loadFavorites or loadMovies.
        if (category == state.selectedCategory) return
        
        when (category.categoryId) {
            "___reciente___" -> {
                state = state.copy(showingSpecialCategory = "reciente", isLoadingMovies = false)
            }
            "___recientes_agregadas___" -> {
                state = state.copy(showingSpecialCategory = "recently_added", isLoadingMovies = false)
                fetchRecentlyAddedMovies()
            }
            "___favoritos___" -> {
                state = state.copy(showingSpecialCategory = "favoritos", isLoadingMovies = false)
                refreshPager(null, true)
            }
            else -> {
                state = state.copy(showingSpecialCategory = null)
                refreshPager(category.categoryId.ifEmpty { null }, false)
            }
        }
    }

    /**
     * Obtener películas similares por categoría
     */
    fun getSimilarMovies(categoryId: String, currentMovieId: Int, limit: Int = 12): List<Movie> {
        // Returns an empty list until some path has filled allMoviesCache. Because of shuffled,
        // results vary between calls: 20 matches with limit 12 give 12 random movies, and 5
        // matches give all 5.
        val cache = state.allMoviesCache
        if (cache.isEmpty()) return emptyList()
        
        return cache
            .filter { it.categoryId == categoryId && it.streamId != currentMovieId }
            .shuffled()
            .take(limit)
    }

    /**
     * Cargar película recientemente agregadas
     */
    private fun fetchRecentlyAddedMovies() {
        // Movies whose added value is not a number sort as 0, which places them last.
        if (state.allMoviesCache.isNotEmpty()) {
            // Tomamos las últimas 30 agregadas, pre-computar normalizedNames
            val sorted = state.allMoviesCache
                .sortedByDescending { it.added.toLongOrNull() ?: 0L }
                .take(30)
            
            // This replaces normalizedNamesCache with a map of at most 30 entries. A later search
            // sees that its size differs from allMoviesCache and rebuilds the full map.
            val normalizedCache = buildNormalizedCache(sorted)
            // Uses the current search query, so the list stays filtered when this runs during a
            // search.
            val query = normalizeString(state.searchQuery.trim())
            
            // Aplicar filtro de búsqueda si existe
            val filtered = if (query.isEmpty()) {
                sorted
            } else {
                sorted.filter { movie ->
                    normalizedCache[movie.streamId]?.contains(query) == true
                }
            }
            
            state = state.copy(
                filteredMovies = filtered, 
                isLoadingMovies = false,
                recentAddedMovies = sorted,
                normalizedNamesCache = normalizedCache
            )
        } else {
            // Besides the top 30, this fills allMoviesCache and categoryCounts, so later calls
            // take the branch above.
            viewModelScope.launch {
                try {
                    state = state.copy(isLoadingMovies = true)
                    val limit = 30
                    val allMovies = repository.getAllMoviesCached()
                    val topAdded = allMovies
                        .sortedByDescending { it.added.toLongOrNull() ?: 0L }
                        .take(limit)
                    
                    val normalizedCache = buildNormalizedCache(topAdded)
                    val categoryCounts = withContext(Dispatchers.Default) {
                        allMovies.groupingBy { it.categoryId ?: "" }.eachCount()
                    }
                    
                    state = state.copy(
                        recentAddedMovies = topAdded, 
                        filteredMovies = topAdded,
                        isLoadingMovies = false,
                        allMoviesCache = allMovies,
                        normalizedNamesCache = normalizedCache,
                        categoryCounts = categoryCounts
                    )
                } catch (e: Exception) {
                    // A failure only clears the loading flag and sets a fixed message; the
                    // exception itself is not logged.
                    state = state.copy(isLoadingMovies = false, error = "Error cargando películas recientes")
                }
            }
        }
    }
    
    private fun filterFavoriteMovies() {

    }

    /**
     * Búsqueda sobre la cache en memoria o, si no existe,
     * sobre las películas locales con índice normalizado persistido
     */
    fun onSearchQueryChange(query: String) {
        // The query is stored first so that refreshPager and fetchRecentlyAddedMovies, when called
        // later, read it.
        state = state.copy(searchQuery = query)
        searchJob?.cancel()
        
        // A blank query clears the results without touching the pager.
        if (query.isBlank()) {
            state = state.copy(filteredMovies = emptyList(), isSearching = false)
            return
        }
        
        searchJob = viewModelScope.launch {
            // USAR CACHE EN MEMORIA SI ESTÁ DISPONIBLE (más rápido)
            if (state.allMoviesCache.isNotEmpty()) {
                val movies = state.allMoviesCache
                
                // Si normalizedNamesCache no está construido o su tamaño difiere, construirlo/ajustarlo
                var cache = state.normalizedNamesCache
                // Rebuilds the map when the sizes differ, for example after
                // fetchRecentlyAddedMovies left a 30-entry map for a cache of thousands of movies.
                if (cache.isEmpty() || cache.size != movies.size) {
                    cache = withContext(Dispatchers.Default) {
                        movies.associate { it.streamId to normalizeString(it.name) }
                    }

                    state = state.copy(normalizedNamesCache = cache)
                }
                
                val normalizedQuery = normalizeString(query.trim())

                val filtered = withContext(Dispatchers.Default) {
                    // Matching is by substring on normalized text: the query " Amelie" matches
                    // "Amélie Poulain" through "amelie".
                    movies.filter { movie -> cache[movie.streamId]?.contains(normalizedQuery) == true }
                }
                
                state = state.copy(filteredMovies = filtered, isSearching = false)

                // The in-memory path returns here and never waits for the debounce below.
                return@launch
            }
            
            // DEBOUNCE: Esperar 50ms a que el usuario termine de escribir
            delay(50)
            
            try {
                // The isSearching flag is set only on this slower path, after the short delay.
                state = state.copy(isSearching = true)
                
                // PASO 1: Cargar películas desde SQLite
                val movies = withContext(Dispatchers.IO) {
                    repository.getAllMoviesCached()
                }
                
                // No stored movies gives empty results with no error.
                if (movies.isEmpty()) {
                    state = state.copy(filteredMovies = emptyList(), isSearching = false)
                    return@launch
                }
                
                // PASO 3: Construir o recuperar índice de búsqueda
                var cache = repository.getMoviesSearchIndex()

                // Si el índice no existe o está incompleto, reconstruir
                if (cache == null || cache.size != movies.size ||
                    !cache.keys.containsAll(movies.map { it.streamId })) {

                    // A persisted index is reused only when it has one entry per movie and covers
                    // every movie id; otherwise it is rebuilt and saved in the background.
                    cache = withContext(Dispatchers.Default) {
                        movies.associate { it.streamId to normalizeString(it.name) }
                    }

                    viewModelScope.launch(Dispatchers.IO) {
                        repository.setMoviesSearchIndex(cache!!)

                    }
                }
                
                // PASO 4: Calcular categoryCounts solo si aún no existen
                val categoryCounts = state.categoryCounts.ifEmpty {

                    // Existing counts are kept, so counts computed by another path are not
                    // recomputed here.
                    movies.groupingBy { it.categoryId ?: "" }.eachCount()
                }
                
                // Filling allMoviesCache here means the next keystroke takes the faster in-memory
                // branch above.
                state = state.copy(
                    allMoviesCache = movies,
                    normalizedNamesCache = cache,
                    categoryCounts = categoryCounts
                )
                
                // PASO 5: Filtrar con la consulta normalizada
                val normalizedQuery = normalizeString(query.trim())

                val filtered = withContext(Dispatchers.Default) {
                    movies.filter { movie -> cache?.get(movie.streamId)?.contains(normalizedQuery) == true }
                }
                
                state = state.copy(filteredMovies = filtered, isSearching = false)
                
            } catch (e: CancellationException) {
                // Búsqueda cancelada: se ignora
            } catch (e: Exception) {
                // Cancellation is caught separately above, so only real failures are logged and
                // shown as an error.
                Log.e("MoviesViewModel", "Search error: ${e.message}", e)
                state = state.copy(isSearching = false, error = "Error en búsqueda")
            }
        }
    }

    /**
     * Limpiar búsqueda
     */
    fun clearSearch() {
        // Cancelling stops a running search from writing results after they have been cleared.
        searchJob?.cancel()
        state = state.copy(searchQuery = "", filteredMovies = emptyList(), isSearching = false)
    }

    /**
     * Guardar posición de scroll del grid
     */
    fun saveScrollPosition(index: Int, offset: Int) {
        // The grid position is held in ViewModel state, so it is kept while the ViewModel lives
        // and can be restored when the grid is shown again.
        state = state.copy(
            gridScrollIndex = index, 
            gridScrollOffset = offset
        )
    }

    /**
     * Recargar historial y favoritos
     */
    fun refreshData() {
        // Reads history and favorites again from preferences, picking up changes made outside this
        // ViewModel.
        loadHistory()
        loadFavorites()
    }

    // ─── Favoritos ──────────────────────────────────────────────────────────────

    fun isFavorite(movieId: Int): Boolean {
        return state.favorites.contains(movieId.toString())
    }

    fun toggleFavorite(movie: Movie) {
        val movieIdStr = movie.streamId.toString()
        // Read before toggling, so the cloud call receives the favorite state from before the
        // change.
        val isCurrentlyFav = state.favorites.contains(movieIdStr)
        appPreferences.toggleFavorite("movie", movieIdStr)
        loadFavorites()
        // Sync con nube
        if (appPreferences.isCloudSyncEnabled) {
            viewModelScope.launch {
                // Without a stored user id the cloud call is skipped and only the local change
                // stays.
                toggleFavoriteOnServer(this@MoviesViewModel, isCurrentlyFav, movieIdStr, movie)
            }
        }
        // Refrescar Pager<Paging3> si estamos viendo Favoritos
        if (state.showingSpecialCategory == "favoritos") {
            // Rebuilding the pager picks up the new favorites list, so a removed movie leaves the
            // favorites grid.
            refreshPager(null, true)
        }
    }

    /**
     * Toggle favorite by ID.
     * Returns true if added, false if removed.
     */
    fun toggleFavoriteById(movieId: Int, movieName: String, moviePoster: String): Boolean {
        // The return value comes from the state before the toggle, not from storage afterwards: a
        // movie that was a favorite returns false.
        val movieIdStr = movieId.toString()
        val isCurrentlyFav = state.favorites.contains(movieIdStr)
        appPreferences.toggleFavorite("movie", movieIdStr)
        loadFavorites()
        // Sync con nube
        val newIsFav = !isCurrentlyFav
        if (appPreferences.isCloudSyncEnabled) {
            viewModelScope.launch {
                toggleFavoriteByIdLambda(this@MoviesViewModel, isCurrentlyFav, movieIdStr, movieName, moviePoster)
            }
        }
        // Refrescar Pager<Paging3> si estamos viendo Favoritos
        if (state.showingSpecialCategory == "favoritos") {
            refreshPager(null, true)
        }
        return newIsFav
    }

    // ─── Progreso ──────────────────────────────────────────────────────────────

    fun getPlaybackPosition(contentId: String): Long {
        return appPreferences.getPlaybackPosition(contentId)
    }

    // ─── URL de stream ─────────────────────────────────────────────────────────

    fun getStreamUrl(movie: Movie): String {
        // Builds the URL fresh from the current credentials and DNS on every call.
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        return ApiConstants.getMovieStreamUrl(baseUrl, username, password, movie.streamId, movie.containerExtension ?: "mp4")
    }

    /**
     * Resolver URL de stream desde un WatchHistoryItem guardado
     */
    fun getStreamUrlFromHistory(item: WatchHistoryItem): String {
        // A stored URL is returned unchanged, even if the credentials or DNS have changed since it
        // was saved.
        if (item.streamUrl.isNotEmpty()) return item.streamUrl
        // Construir URL si no está guardada
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        // An id that is not numeric becomes stream 0.
        val streamId = item.id.toIntOrNull() ?: 0
        val ext = item.extension.ifEmpty { "mp4" }
        return ApiConstants.getMovieStreamUrl(baseUrl, username, password, streamId, ext)
    }

    /**
     * Resolver URL de stream desde la información de detalle cargada
     */
    fun getStreamUrlFromInfo(): String {
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        // Returns an empty string when no detail info has been loaded.
        val movie = detailState.movieInfo?.movieData ?: return ""
        return ApiConstants.getMovieStreamUrl(baseUrl, username, password, movie.streamId, movie.containerExtension ?: "mp4")
    }

    // ─── Películas por ID (para Continue Watching / favoritos) ────────────────
    
    /**
     * Buscar una película por ID en todas las fuentes disponibles.
     * Orden de búsqueda:
     * 1. state.movies (lista cargada actual)
     * 2. state.allMoviesCache (cache en memoria pre-cargado)
     * 3. Repository (getMovieFromCache)
     */
    fun getMovieById(id: Int): Movie? {
        // Each step is a linear scan, and the repository is consulted only when neither in-memory
        // list contains the id.
        return state.movies.find { it.streamId == id }
            ?: state.allMoviesCache.find { it.streamId == id }
            ?: repository.getMovieFromCache(id)
    }

    // ─── Control parental ────────────────────────────────────────────────────

    fun isCategoryLocked(categoryId: String): Boolean {
        // Lock state lives only in AppPreferences; this ViewModel keeps no copy of it.
        return appPreferences.isCategoryLocked(categoryId)
    }

    fun toggleCategoryLock(categoryId: String): Boolean {
        return appPreferences.toggleCategoryLock(categoryId)
    }

    fun checkPin(pin: String): Boolean = appPreferences.checkParentalPin(pin)

    // ─── Historial ──────────────────────────────────────────────────────────────

    fun refreshHistory() {
        loadHistory()
    }

    fun removeHistoryItem(movieId: Int) {
        viewModelScope.launch {
            // The entry and its saved position are removed, then the history is reloaded.
            removeHistoryItemEntry(movieId, this@MoviesViewModel)
        }
    }

    /**
     * Agregar una película al historial desde la información cargada
     */
    fun addToHistoryFromInfo(): String {
        // Returns an empty string without writing history when no detail info is loaded; otherwise
        // it returns the stream id as a string.
        val movie = detailState.movieInfo?.movieData ?: return ""
        
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        val streamUrl = ApiConstants.getMovieStreamUrl(baseUrl, username, password, movie.streamId, movie.containerExtension ?: "mp4")

        // Crear item para historial usando posición guardada como fallback
        val streamId = movie.streamId.toString()
        val savedPos = appPreferences.getPlaybackPosition(streamId)
        val existing = state.recentHistory.find { it.id == streamId }
        // The poster comes from the detail info's movieImage, not from streamIcon as it does in
        // addToHistory.
        val historyItem = WatchHistoryItem(
            id = streamId,
            type = "movie",
            name = movie.name ?: "",
            poster = detailState.movieInfo?.info?.movieImage ?: "",
            streamUrl = streamUrl,
            extension = movie.containerExtension ?: "mp4",
            position = existing?.position ?: savedPos,
            duration = existing?.duration ?: 0L
        )
        
        appPreferences.addToWatchHistory(historyItem)
        loadHistory()
        return streamId
    }

    /**
     * Obtener información completa de la película al abrir detalle
     */
    fun loadMovieInfo(movieId: Int) {
        // Loading clears any earlier error, and each result replaces only its own fields of
        // detailState.
        movieInfoJob?.cancel()
        movieInfoJob = repository.getMovieInfo(movieId)
            .onEach { result ->
                when (result) {
                    is Result.Loading -> {
                        detailState = detailState.copy(isLoading = true, error = null)
                    }
                    is Result.Success -> {
                        detailState = detailState.copy(
                            isLoading = false,
                            movieInfo = result.data
                        )
                    }
                    is Result.Error -> {
                        detailState = detailState.copy(
                            isLoading = false,
                            error = result.message
                        )
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Marcar los datos como cargados
     */
    fun markDataLoaded() {
        // After this flag is set, loadCategories skips reloading from the repository.
        state = state.copy(isDataLoaded = true)
    }

    companion object {
        /**
         * \p{M} matches every Unicode combining mark, which is what NFD produces for accents.
         */
        private val DIACRITICS_REGEX = Regex("\\p{M}")
    }
}

package com.brivero.proplayer.ui.series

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
import com.brivero.proplayer.data.model.Episode
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.model.SeriesInfo
import com.brivero.proplayer.data.paging.SeriesPagingSource
import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.data.sync.CloudSyncService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.Normalizer
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.brivero.proplayer.ui.series.loadAndSetupPlaylistForResume as loadPlaylistForResume
import com.brivero.proplayer.ui.series.resumeSeriesFromHistory as resumeFromHistory
import com.brivero.proplayer.ui.series.removeHistoryItem as removeHistoryEntry

@HiltViewModel
class SeriesViewModel @Inject constructor(
    internal val repository: ContentRepository,
    internal val appPreferences: AppPreferences,
    internal val cloudSyncService: CloudSyncService,
    internal val dynamicApiService: DynamicApiService
) : ViewModel() {

    /**
     * The special categories are present from the start, before loadCategories gets its result, so
     * the screen can show recently added right away.
     */
    var state by mutableStateOf(
        SeriesState(
            categories = listOf(
                Category("___reciente___", "⏱ Reciente"),
                Category("___favoritos___", "⭐ Favoritos"),
                Category("___recientes_agregadas___", "🆕 Recientemente agregadas")
            ),
            selectedCategory = Category("___recientes_agregadas___", "🆕 Recientemente agregadas"),
            showingSpecialCategory = "recientemente_agregadas"
        )
    )
        private set
    var detailState by mutableStateOf(SeriesDetailState())
        private set
    var seriesPagingFlow: Flow<PagingData<Series>> by mutableStateOf(emptyFlow())
        private set

    private var searchJob: Job? = null

    private var seriesInfoJob: Job? = null

    /**
     * preloadSearchCache comes last, and the other steps do not wait for it. History and favorites
     * are read synchronously before the first pager is built.
     */
    init {
        loadCategories()
        loadHistory()
        loadFavorites()
        refreshPager(null, false)
        preloadSearchCache()
    }

    // ═══════════════════════════════════════════════════════════
    // PAGING 3
    // ═══════════════════════════════════════════════════════════

    private fun refreshPager(categoryId: String?, isFavorites: Boolean) {
        // The query and favorites are read once, when the pager is built. The filter below keeps
        // seeing these values until the next refreshPager call. That is why favorite toggles
        // rebuild the pager while the favorites view is showing.
        val normalizedQuery = normalizeString(state.searchQuery.trim())
        val currentFavorites = state.favorites

        // Paging requires maxSize to be at least pageSize + 2 × prefetchDistance: 20 + 2 × 5 = 30,
        // which is within 48. Once more than 48 items are loaded, pages are dropped. For example,
        // the initial 40 plus one 20-item page is 60, so one page is released.
        val pager = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                initialLoadSize = 40,
                maxSize = 48
            ),
            pagingSourceFactory = { SeriesPagingSource(repository, categoryId) }
        )

        // Filtra cada página por la búsqueda actual y, si corresponde, por favoritos
        seriesPagingFlow = pager.flow.map { pagingData ->
            pagingData.filter { series ->
                val passesQuery = normalizedQuery.isEmpty() || normalizeString(series.name ?: "").contains(normalizedQuery)
                // Favorites are stored as strings, so the numeric id is converted before the
                // lookup.
                val passesFav = !isFavorites || series.seriesId.toString() in currentFavorites
                passesQuery && passesFav
            }
        }.cachedIn(viewModelScope)
    }

    fun previewCategory(category: Category) {
        // Unlike selectCategory, a preview keeps selectedCategory, the search text and the scroll
        // position as they are. It only changes which content is shown.
        if (category == state.selectedCategory) return
        when (category.categoryId) {
            "___reciente___" -> {
                state = state.copy(isLoadingSeries = false, showingSpecialCategory = "reciente")
            }
            "___recientes_agregadas___" -> {
                state = state.copy(isLoadingSeries = true, showingSpecialCategory = "recientemente_agregadas")
                fetchRecentlyAddedSeries()
            }
            "___favoritos___" -> {
                state = state.copy(isLoadingSeries = false, showingSpecialCategory = "favoritos")
                refreshPager(null, true)
            }
            else -> {
                state = state.copy(showingSpecialCategory = null)
                // An empty category id is passed as null, the same value the favorites pager uses
                // for no category filter.
                refreshPager(category.categoryId.ifEmpty { null }, false)
            }
        }
    }

    fun selectCategory(category: Category) {
        // Clear the search before any refreshPager call below. The pager reads state.searchQuery
        // when it is built, and would otherwise keep filtering by the old query.
        clearSearch()
        state = state.copy(
            selectedCategory = category,
            gridScrollIndex = 0,
            gridScrollOffset = 0,
            lastFocusedSeriesId = null
        )
        when (category.categoryId) {
            "___reciente___" -> {
                state = state.copy(isLoadingSeries = false, showingSpecialCategory = "reciente")
            }
            "___recientes_agregadas___" -> {
                state = state.copy(isLoadingSeries = true, showingSpecialCategory = "recientemente_agregadas")
                fetchRecentlyAddedSeries()
            }
            "___favoritos___" -> {
                // Favorites are reloaded before refreshPager because the pager copies
                // state.favorites at build time.
                loadFavorites()
                state = state.copy(isLoadingSeries = false, showingSpecialCategory = "favoritos")
                refreshPager(null, true)
            }
            else -> {
                state = state.copy(showingSpecialCategory = null)
                refreshPager(category.categoryId.ifEmpty { null }, false)
            }
        }
    }

    /**
     * Carga las categorías y antepone las categorías especiales
     */
    private fun loadCategories() {
        // ✅ GUARD: No recargar si los datos ya se cargaron y hay categorías
        if (state.isDataLoaded && state.categories.isNotEmpty()) return

        viewModelScope.launch {
            repository.getSeriesCategories().collect { result ->
                when (result) {
                    is Result.Loading -> state = state.copy(isLoadingCategories = true)
                    is Result.Success -> {
                        // Categorias especiales: Reciente, Favoritos, Recientes Agregadas
                        val recientCategory = Category("___reciente___", "⏱ Reciente")
                        val favoritesCategory = Category("___favoritos___", "⭐ Favoritos")
                        val recentAddedCategory = Category("___recientes_agregadas___", "🆕 Recientemente agregadas")
                        // The three special categories always come first, followed by the
                        // repository categories in their given order. Every Success emission
                        // resets the selection to recently added.
                        state = state.copy(
                            categories = listOf(recientCategory, favoritesCategory, recentAddedCategory) + result.data,
                            selectedCategory = recentAddedCategory,
                            isLoadingCategories = false,
                            showingSpecialCategory = "recientemente_agregadas"
                        )
                        // Recently added is the selection set just above, so its data is fetched
                        // right away.
                        fetchRecentlyAddedSeries()
                    }
                    is Result.Error -> state = state.copy(error = result.message, isLoadingCategories = false)
                }
            }
        }
    }

    /**
     * Obtiene las 30 series agregadas más recientemente y aplica la búsqueda actual.
     */
    private fun fetchRecentlyAddedSeries() {
        viewModelScope.launch {
            repository.getSeries(null).collect { result ->
                when (result) {
                    is Result.Loading -> {
                        state = state.copy(isLoadingSeries = true)
                    }
                    is Result.Success -> {
                        // The 30 entries with the largest lastModified are kept. For example, 500
                        // series give the 30 newest. The name cache built from them covers only
                        // these 30.
                        val list = result.data.sortedByDescending { it.lastModified?.toLongOrNull() ?: 0L }.take(30)
                        val cache = buildNormalizedCache(list)
                        val normalizedQuery = normalizeString(state.searchQuery.trim())
                        val filtered = if (normalizedQuery.isEmpty()) list 
                            else list.filter { cache[it.seriesId]?.contains(normalizedQuery) == true }
                        state = state.copy(
                            filteredSeriesList = filtered,
                            isLoadingSeries = false,
                            normalizedNamesCache = cache,
                            recentAddedSeries = list
                        )
                    }
                    is Result.Error -> {
                        state = state.copy(error = result.message, isLoadingSeries = false)
                    }
                }
            }
        }
    }

    /**
     * Sin efecto: la paginación la gestiona Paging 3.
     */
    fun loadMoreSeries() { }

    private fun loadSeries(categoryId: String) {
    }

    private fun loadAllSeriesForFavorites() {
    }

    private fun filterFavoriteSeries() {
    }

    private fun filterRecentlyAddedSeries() {
        // Filtra las series agregadas recientemente con la búsqueda actual
        val normalizedQuery = normalizeString(state.searchQuery.trim())
        val filteredList = if (normalizedQuery.isEmpty()) {
            state.recentAddedSeries
        } else {
            state.recentAddedSeries.filter { series ->
                val name = normalizeString(series.name ?: "")
                name.contains(normalizedQuery)
            }
        }
        
        state = state.copy(filteredSeriesList = filteredList)
    }

    fun toggleFavorite(series: Series) {
        val idString = series.seriesId.toString()
        // The favorite status is read before the toggle. The cloud call below uses this earlier
        // value: an existing favorite is removed, a new one is sent.
        val isFavorite = state.favorites.contains(idString)
        
        appPreferences.toggleFavorite("series", idString)
        loadFavorites()
        
        if (appPreferences.isCloudSyncEnabled) {
            // The local change is already saved by this point, whatever the cloud call does. The
            // cloud call runs in the background.
            viewModelScope.launch {
                syncFavorite(isFavorite, idString, series)
            }
        }

        if (state.showingSpecialCategory == "favoritos") {
            refreshPager(null, true)
        }
    }

    fun isFavorite(seriesId: Int): Boolean {
        return state.favorites.contains(seriesId.toString())
    }

    /**
     * Toggle favorite by ID only (for use in episode detail view).
     */
    fun toggleFavoriteById(seriesId: Int, seriesName: String, seriesPoster: String): Boolean {
        val idString = seriesId.toString()
        // The status before the toggle decides both the cloud action and the returned value.
        val isFavorite = state.favorites.contains(idString)
        
        appPreferences.toggleFavorite("series", idString)
        loadFavorites()
        
        if (appPreferences.isCloudSyncEnabled) {
            viewModelScope.launch {
                syncFavoriteById(isFavorite, idString, seriesName, seriesPoster)
            }
        }

        // Refresh favorites list
        if (state.showingSpecialCategory == "favoritos") {
            refreshPager(null, true)
        }
        
        // The returned value is the inverse of the earlier status, i.e. true if the series is now
        // a favorite.
        return !isFavorite // Returns new state
    }

    private fun loadFavorites() {
        val favs = appPreferences.getFavorites("series")
        state = state.copy(favorites = favs)
    }

    internal fun loadHistory() {
        // 1. Clean corrupted data first
        appPreferences.cleanCorruptedSeriesHistory()
        
        // 2. Get all series history
        val allHistory = appPreferences.getWatchHistoryByType("series")
        
        // 3. Group by seriesId (everything before the first "_")
        val groupedBySeries = allHistory.groupBy { it.id.substringBefore("_") }
        
        // 4. Take precisely one record per series (the most recent one or just the last one)
        val latestEpisodesAcrossSeries = groupedBySeries.mapValues { entry ->
            entry.value.maxByOrNull { it.timestamp } ?: entry.value.last()
        }.values.sortedWith(SeriesHistoryTimestampComparator())
        
        // recentHistory holds one entry per series, newest timestamp first. getLastWatchedEpisode
        // depends on this order.
        state = state.copy(recentHistory = latestEpisodesAcrossSeries.toList())

        // 5. Build resumable series list - exclude items where progress >= 95%
        val filtered = mutableListOf<WatchHistoryItem>()
        for (item in state.recentHistory) {
            // An item counts as completed at 95% or more. For example, 2,850,000 of 3,000,000 is
            // 0.95, so that item is hidden. Items with zero duration are never completed, so they
            // stay resumable.
            val isCompleted = item.duration > 0 && item.position.toFloat() / item.duration >= 0.95f
            if (!isCompleted) {
                filtered.add(item)
            }
        }
        state = state.copy(resumableSeries = filtered)
    }

    /**
     * Normalización de cadenas para búsqueda: quita diacríticos y pasa a minúsculas.
     */
    internal fun normalizeString(text: String): String {
        // NFD splits accented letters into a base letter plus combining marks, and
        // DIACRITICS_REGEX then removes the marks. For example, "Canción" becomes "cancion". Both
        // the query and the names go through this function, so they compare equally.
        return Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace(DIACRITICS_REGEX, "")
            .lowercase()
    }


    /** Construye el mapa de nombres normalizados para búsqueda */
    internal fun buildNormalizedCache(seriesList: List<Series>): Map<Int, String> {
        val map = LinkedHashMap<Int, String>(seriesList.size)
        for (s in seriesList) {
            map[s.seriesId] = normalizeString(s.name ?: "")
        }
        return map
    }

    fun onSearchQueryChange(query: String) {
        state = state.copy(searchQuery = query)
        searchJob?.cancel()

        // A blank query ends the search without launching a job. Any job still running was
        // cancelled just above.
        if (query.isBlank()) {
            state = state.copy(filteredSeriesList = emptyList(), isSearching = false)
            return
        }

        searchJob = viewModelScope.launch {
            if (state.allSeriesCache.isNotEmpty()) {
                val seriesList = state.allSeriesCache
                // The sizes are compared because fetchRecentlyAddedSeries stores a cache of only
                // its 30 recent series in normalizedNamesCache. With 2,000 cached series and 30
                // names, the names are rebuilt here.
                val nameMap = if (state.normalizedNamesCache.isEmpty() || state.normalizedNamesCache.size != seriesList.size) {
                    val built = withContext(Dispatchers.Default) { buildNormalizedCache(seriesList) }
                    state = state.copy(normalizedNamesCache = built)
                    built
                } else {
                    state.normalizedNamesCache
                }
                val normalizedQuery = normalizeString(query.trim())
                val filtered = withContext(Dispatchers.Default) { filterSeries(seriesList, nameMap, normalizedQuery) }
                state = state.copy(filteredSeriesList = filtered, isSearching = false)
                return@launch
            }
            // Each keystroke cancels the previous job, so a new keystroke within 50 ms stops this
            // one before the load starts. This wait only applies when the full list is not cached
            // yet.
            delay(50)
            try {
                state = state.copy(isSearching = true)
                val seriesList = withContext(Dispatchers.IO) { loadSeriesForCache() }
                if (seriesList.isEmpty()) {
                    state = state.copy(filteredSeriesList = emptyList(), isSearching = false)
                    return@launch
                }
                var nameMap = repository.getSeriesSearchIndex()
                // A stored index is reused only if it has one name per series. Any size difference,
                // or a series missing from it, triggers a full rebuild.
                if (nameMap == null || nameMap.size != seriesList.size ||
                    !nameMap.keys.containsAll(seriesList.map { it.seriesId })) {
                    nameMap = withContext(Dispatchers.Default) { buildNormalizedCache(seriesList) }
                    // This runs as a separate viewModelScope job, so the index is still stored
                    // even if a newer keystroke cancels searchJob.
                    viewModelScope.launch(Dispatchers.IO) { repository.setSeriesSearchIndex(nameMap!!) }
                }
                state = state.copy(allSeriesCache = seriesList, normalizedNamesCache = nameMap)
                val normalizedQuery = normalizeString(query.trim())
                val filtered = withContext(Dispatchers.Default) { filterSeries(seriesList, nameMap!!, normalizedQuery) }
                state = state.copy(filteredSeriesList = filtered, isSearching = false)
            } catch (e: CancellationException) {
                // Ignored standard cancellation
            } catch (e: Exception) {
                Log.e("SeriesViewModel", "Search error: ${e.message}", e)
                state = state.copy(error = "Error en búsqueda", isSearching = false)
            }
        }
    }

    fun clearSearch() {
        searchJob?.cancel()
        state = state.copy(searchQuery = "", filteredSeriesList = emptyList(), isSearching = false)
    }

    /** Pre-carga toda la lista de series en memoria para filtrado instantáneo */
    private fun preloadSearchCache() {
        viewModelScope.launch {
            try {
                // This returns early if a search has already filled the cache.
                if (state.allSeriesCache.isNotEmpty()) return@launch
                
                val seriesList = withContext(Dispatchers.IO) { loadSeriesForCache() }
                if (seriesList.isEmpty()) return@launch
                
                var nameMap = repository.getSeriesSearchIndex()
                if (nameMap == null || nameMap.size != seriesList.size ||
                    !nameMap.keys.containsAll(seriesList.map { it.seriesId })) {
                    nameMap = withContext(Dispatchers.Default) { buildNormalizedCache(seriesList) }
                    viewModelScope.launch(Dispatchers.IO) { repository.setSeriesSearchIndex(nameMap!!) }
                }
                
                state = state.copy(
                    allSeriesCache = seriesList,
                    normalizedNamesCache = nameMap
                )
            } catch (e: Exception) {
            }
        }
    }

    /** Carga todas las series en la caché de búsqueda */
    fun fetchAllSeriesForCache() {
        // Skipped when either this method or the search preload has already filled the cache.
        if (state.allSeriesCache.isNotEmpty()) return
        
        viewModelScope.launch {
            repository.getSeries(null).collect { result ->
                when (result) {
                    is Result.Loading -> {}
                    is Result.Success -> {
                        val mappedList = withContext(Dispatchers.Default) {
                            val list = result.data
                            // Counts per category: three series in "5" and one in "7" give {"5"=3,
                            // "7"=1}.
                            list to list.groupingBy { it.categoryId.orEmpty() }.eachCount()
                        }
                        state = state.copy(
                            allSeriesCache = mappedList.first,
                            categoryCounts = mappedList.second,
                            recentAddedSeries = mappedList.first.take(50)
                        )
                    }
                    is Result.Error -> {
                        Log.e("SeriesViewModel", "Error loading series cache: ${result.message}")
                    }
                }
            }
        }
    }

    /** Carga series desde DB o API para pre-cargar cache */
    @Suppress("DEPRECATION")
    private suspend fun loadSeriesForCache(): List<Series> {
        val list = mutableListOf<Series>()
        // 1. Try Room database first
        val dbResult = repository.getAllSeriesLocalOnly()
        // An empty database result falls through to the API, so a first run still gets data.
        if (dbResult.isNotEmpty()) {
            return dbResult
        }
        // 2. Try simple API
        val apiResult = repository.getAllSeriesCached()
        if (apiResult.isNotEmpty()) {
            return apiResult
        }
        // 3. Fall back to collecting the full series flow
        repository.getSeries(null)
            .collect { result ->
                if (result is Result.Success) {
                    list.addAll(result.data)
                }
            }
        // If an exception occurs, it is passed on to the caller instead of returning a partial
        // list.
        return list
    }

    /** Filtra series usando los nombres normalizados pre-calculados */
    private fun filterSeries(
        list: List<Series>,
        normalizedNames: Map<Int, String>,
        query: String
    ): List<Series> {
        val result = ArrayList<Series>()
        for (s in list) {
            // A series with no cached name gets "". The query here is never blank, so that series
            // never matches.
            val name = normalizedNames.getOrDefault(s.seriesId, "")
            if (name.contains(query)) {
                result.add(s)
            }
        }
        return result
    }

    /**
     * Devuelve series de la misma categoría, excluyendo la actual.
     */
    fun getSimilarSeries(categoryId: String, currentSeriesId: Int, limit: Int = 12): List<Series> {
        if (state.allSeriesCache.isEmpty()) return emptyList()
        return state.allSeriesCache
            .filter { it.categoryId == categoryId && it.seriesId != currentSeriesId }
            .shuffled()
            .take(limit)
    }

    /**
     * Obtiene la posición de reproducción guardada de un contenido
     * @param contentId ID único del contenido
     */
    fun getPlaybackPosition(contentId: String): Long {
        return appPreferences.getPlaybackPosition(contentId)
    }

    /**
     * Carga información detallada de una serie incluyendo episodios
     */
    fun loadSeriesInfo(seriesId: Int) {
        seriesInfoJob?.cancel()
        seriesInfoJob = viewModelScope.launch {
            repository.getSeriesInfo(seriesId).collect { result ->
                when (result) {
                    is Result.Loading -> detailState = detailState.copy(isLoading = true, error = null)
                    is Result.Success -> {
                        val info = result.data
                        var season = detailState.selectedSeason
                        
                        // Auto-ajustar la season seleccionada si la actual no existe en la data recién bajada
                        if (detailState.seriesInfo == null || !info.episodes.containsKey(season.toString())) {
                            season = info.episodes.keys.firstOrNull()?.toIntOrNull() ?: 1
                        }
                        
                        detailState = detailState.copy(
                            seriesInfo = info,
                            selectedSeason = season,
                            episodes = info.episodes[season.toString()] ?: emptyList(),
                            isLoading = false
                        )
                    }
                    is Result.Error -> detailState = detailState.copy(error = result.message, isLoading = false)
                }
            }
        }
    }

    /**
     * Selecciona una temporada y actualiza episodios.
     * No recarga desde API: lee los episodios del mapa local de seriesInfo.
     */
    fun selectSeason(season: Int) {
        val info = detailState.seriesInfo
        // A season missing from the loaded info gives an empty episode list.
        val episodes = info?.episodes?.get(season.toString()) ?: emptyList()
        detailState = detailState.copy(
            selectedSeason = season,
            episodes = episodes
        )
    }

    /**
     * Construye URL de streaming para un episodio
     */
    fun getEpisodeStreamUrl(episode: Episode): String {
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        return ApiConstants.getSeriesStreamUrl(baseUrl, username, password, episode.id, episode.containerExtension)
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // PARENTAL CONTROLS FUNCTIONS
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Checks if a category is locked
     */
    fun isCategoryLocked(categoryId: String): Boolean {
        return appPreferences.isCategoryLocked(categoryId)
    }

    /**
     * Toggles the lock state of a category.
     * Returns true if now locked, false if now unlocked.
     */
    fun toggleCategoryLock(categoryId: String): Boolean {
        return appPreferences.toggleCategoryLock(categoryId)
    }

    /**
     * Verifies the parental control PIN
     */
    fun checkPin(pin: String): Boolean {
        return appPreferences.checkParentalPin(pin)
    }

    /**
     * Refresca el historial.
     */
    fun refreshHistory() {
        loadHistory()
    }

    /**
     * Carga solo los datos que cambian frecuentemente (Historial y Favoritos).
     */
    fun refreshData() {
        loadHistory()
        loadFavorites()
        
        // Refrescar la fila dinámica si es necesario
        if (state.showingSpecialCategory == "recientemente_agregadas") {
            fetchRecentlyAddedSeries()
        }
    }

    /**
     * Marca los datos de la pantalla como cargados.
     */
    fun markDataLoaded() {
        state = state.copy(isDataLoaded = true)
    }

    /**
     * Guarda la posición de scroll de la lista.
     */
    fun saveScrollPosition(index: Int, offset: Int) {
        state = state.copy(gridScrollIndex = index, gridScrollOffset = offset)
    }

    /**
     * Carga el playlist de episodios de una serie para iniciar una nueva sesión
     */
    fun loadAndSetupPlaylistForResume(
        series: Series,
        onPlaylistReady: (String, String, List<EpisodeInfo>, Int) -> Unit,
        onError: () -> Unit
    ) {
        viewModelScope.launch {
            loadPlaylistForResume(series, this@SeriesViewModel, onPlaylistReady, onError)
        }
    }

    /**
     * Obtiene el progreso (0.0 a 1.0) de un contenido del historial de series
     */
    fun getEpisodeProgress(contentId: String): Float {
        val item = appPreferences.getWatchHistoryByType("series").find { it.id == contentId }
        if (item == null) return 0f
        if (item.duration <= 0) return 0f
        return (item.position.toFloat() / item.duration.toFloat()).coerceIn(0f, 1f)
    }

    /**
     * Guarda el ID de la serie enfocada
     */
    fun setFocusedSeries(seriesId: Int) {
        state = state.copy(lastFocusedSeriesId = seriesId)
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // CONTINUAR VIENDO SERIES - Operaciones de historial
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Obtiene la URL de stream desde un item del historial
     */
    fun getStreamUrlFromHistory(item: WatchHistoryItem): String {
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        // For a composite id, only the part after the first underscore is used. For example,
        // "123_456" gives "456".
        val contentId = if (item.id.contains("_")) item.id.substringAfter("_") else item.id
        // A null or empty extension becomes "mp4".
        val extension = item.extension?.ifEmpty { "mp4" } ?: "mp4"
        return ApiConstants.getSeriesStreamUrl(baseUrl, username, password, contentId, extension)
    }

    /**
     * Obtiene la URL de stream del último episodio visto de una serie específica
     */
    fun getResumeStreamUrl(series: Series): String {
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        // Returns an empty string when the series has no resume episode.
        val episodeId = series.resumeEpisodeId ?: return ""
        val extension = series.resumeContainerExtension ?: "mp4"
        return ApiConstants.getSeriesStreamUrl(baseUrl, username, password, episodeId, extension)
    }

    /**
     * Obtiene la URL de stream de un episodio nuevo (fuera del historial)
     */
    internal fun getEpisodeStreamUrlById(episodeId: String, containerExtension: String?): String {
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        val extension = containerExtension?.ifEmpty { "mp4" } ?: "mp4"
        return ApiConstants.getSeriesStreamUrl(baseUrl, username, password, episodeId, extension)
    }

    /**
     * Reanuda una serie desde un item del historial.
     */
    fun resumeSeriesFromHistory(item: WatchHistoryItem, onPlaylistReady: (String, String, List<EpisodeInfo>, Int) -> Unit, onError: () -> Unit) {
        viewModelScope.launch {
            resumeFromHistory(item, onError, onPlaylistReady)
        }
    }

    /**
     * Obtiene el último episodio visto de una serie
     */
    fun getLastWatchedEpisode(seriesId: Int): WatchHistoryItem? {
        val seriesIdStr = seriesId.toString()
        // Find entries that start with series ID + "_" 
        return state.recentHistory.firstOrNull { 
            // recentHistory is newest-first with one entry per series, so the first match is the
            // latest. Bare series ids written by addToHistory also match.
            it.id.startsWith("${seriesIdStr}_") || it.id == seriesIdStr 
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // CONTINUAR VIENDO - Funciones unificadas con clave compuesta
    // Formato: seriesId_episodeId
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Obtiene el progreso de reproducción de un episodio (con clave compuesta)
     */
    fun getEpisodeProgress(seriesId: Int, episodeId: String): Float {
        val item = getEpisodeHistory(seriesId, episodeId)
        if (item == null || item.duration <= 0) return 0f
        return (item.position.toFloat() / item.duration.toFloat()).coerceIn(0f, 1f)
    }

    /**
     * Obtiene el historial de un episodio específico (con clave compuesta)
     */
    fun getEpisodeHistory(seriesId: Int, episodeId: String): WatchHistoryItem? {
        val compositeKey = "${seriesId}_${episodeId}"
        return appPreferences.getWatchHistoryByType("series").find { it.id == compositeKey }
    }

    /**
     * Verifica si un episodio está en progreso (ha sido visto pero no completado)
     */
    fun isEpisodeInProgress(seriesId: Int, episodeId: String): Boolean {
        val item = getEpisodeHistory(seriesId, episodeId) ?: return false
        // In progress = has some progress but not completed (>95%)
        return item.position > 5000 && item.duration > 0 && (item.position.toFloat() / item.duration.toFloat()) < 0.95f
    }

    /**
     * Verifica si un episodio ya ha sido visto (>95% completado)
     */
    fun isEpisodeWatched(seriesId: Int, episodeId: String): Boolean {
        val item = getEpisodeHistory(seriesId, episodeId) ?: return false
        // This uses the same 95% threshold as loadHistory, so an episode is never both watched and
        // in progress.
        return item.duration > 0 && (item.position.toFloat() / item.duration.toFloat()) >= 0.95f
    }

    /**
     * Agrega episodio al historial con clave compuesta única
     * Formato ID: seriesId_episodeId
     */
    fun addEpisodeToHistory(
        seriesId: Int,
        episodeId: String,
        seriesName: String,
        poster: String,
        seasonNumber: Int,
        episodeNumber: Int,
        episodeTitle: String? = "",
        containerExtension: String = "mp4"
    ): String {
        val (username, password) = repository.getCredentials()
        val baseUrl = dynamicApiService.getCurrentDns() ?: ""
        val streamUrl = ApiConstants.getSeriesStreamUrl(baseUrl, username, password, episodeId, containerExtension)

        // Clave compuesta: seriesId_episodeId
        val compositeKey = "${seriesId}_${episodeId}"
        
        // Preservar posición si ya existe
        val existingPosition = appPreferences.getPlaybackPosition(compositeKey)
        // The in-memory history entry takes priority over the stored playback position. A new
        // entry starts with zero duration.
        val existingHistory = state.recentHistory.find { it.id == compositeKey }

        val item = WatchHistoryItem(
            id = compositeKey,
            type = "series",
            name = seriesName,
            poster = poster,
            streamUrl = streamUrl,
            extension = containerExtension,
            position = existingHistory?.position ?: existingPosition,
            duration = existingHistory?.duration ?: 0,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            episodeTitle = episodeTitle ?: "" // Guardar título del episodio para mostrar en Continuar Viendo
        )

        appPreferences.addToWatchHistory(item)
        // The history is reloaded so that recentHistory and resumableSeries include this entry.
        loadHistory()
        
        return compositeKey
    }

    /**
     * Elimina del historial las entradas de una serie.
     */
    fun removeHistoryItem(seriesId: Int) {
        viewModelScope.launch {
            removeHistoryEntry(seriesId)
        }
    }

    /**
     * Limpia el progreso de un contenido (función unificada)
     */
    fun clearProgress(contentId: String) {
        // Both position and duration are set to zero in playback storage. Only the history
        // position is reset below, so its duration stays the same.
        appPreferences.savePlaybackPosition(contentId, 0L, 0L)
        
        val history = appPreferences.getWatchHistoryByType("series")
        val existingItem = history.find { it.id == contentId }
        if (existingItem != null) {
            val updatedItem = existingItem.copy(position = 0L)
            appPreferences.addToWatchHistory(updatedItem)
        }
        
        // With position 0 and the same duration, the item counts as not completed, so it shows
        // again in the resumable list.
        loadHistory()
    }

    /**
     * Agrega una serie al historial de continuar viendo
     */
    fun addToHistory(series: Series) {
        val idString = series.seriesId.toString()
        
        // Preservar posición si ya existe
        val existingHistory = state.recentHistory.find { it.id == idString }

        val item = WatchHistoryItem(
            id = idString,
            type = "series",
            name = series.name ?: "",
            poster = series.cover ?: "",
            position = existingHistory?.position ?: 0L,
            duration = existingHistory?.duration ?: 0
        )

        appPreferences.addToWatchHistory(item)
        loadHistory()
    }

    /**
     * Obtiene la lista ordenada de temporadas disponibles
     */
    fun getAvailableSeasons(): List<Int> {
        // Seasons are sorted as numbers, so keys "10", "2", "1" give [1, 2, 10]. Non-numeric keys
        // are dropped.
        return detailState.seriesInfo?.episodes?.keys?.mapNotNull { it.toIntOrNull() }?.sorted() ?: emptyList()
    }

    /**
     * Estado global de una serie según su historial: sin entradas, todas vistas (>95%) o en curso.
     */
    fun getSeriesGlobalStatus(seriesId: Int): SeriesWatchStatus {
        val items = appPreferences.getWatchHistoryByType("series").filter { it.id.startsWith("${seriesId}_") }
        return when {
            items.isEmpty() -> SeriesWatchStatus.UNWATCHED
            items.all { isEpisodeWatched(seriesId, it.id.substringAfter("_")) } -> SeriesWatchStatus.WATCHED
            else -> SeriesWatchStatus.IN_PROGRESS
        }
    }

    /**
     * Punto de reanudación (temporada, episodio, reanudar): el último episodio visto de la serie, o
     * el primer episodio de la primera temporada.
     */
    fun getResumePoint(seriesId: Int, info: SeriesInfo): Triple<Int, Int, Boolean> {
        val last = getLastWatchedEpisode(seriesId)
        if (last != null && last.seasonNumber > 0) return Triple(last.seasonNumber, last.episodeNumber, true)
        val firstSeason = info.episodes.keys.mapNotNull { it.toIntOrNull() }.minOrNull() ?: 1
        val firstEpisode = info.episodes[firstSeason.toString()]?.minOfOrNull { it.episodeNum } ?: 1
        return Triple(firstSeason, firstEpisode, false)
    }

    /**
     * Activa o desactiva el aviso de nuevos episodios de una serie (guardado en las preferencias).
     */
    fun toggleNotificationSubscription(seriesId: Int, seriesName: String?, imageUrl: String) {
        val key = "series_notify_$seriesId"
        appPreferences.putBoolean(key, !appPreferences.getBoolean(key))
    }

    companion object {
        /**
         * \p{M} matches all Unicode combining marks, which are what NFD produces for accents.
         */
        private val DIACRITICS_REGEX = Regex("\\p{M}")
    }
}

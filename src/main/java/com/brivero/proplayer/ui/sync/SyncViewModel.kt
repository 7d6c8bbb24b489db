/*
 * Runs a one-shot content sync for the UI and exposes its progress as Compose state. startSync
 * first checks whether a sync is needed, then fetches six content groups from the repository in a
 * fixed order: categories first, then channels, movies and series. Each group's flow is collected
 * to completion, and the run stops at the first group that does not report success. After all six
 * succeed, watch history is merged from the cloud and the sync time is stored. The loaders write
 * error messages into the same state object that startSync updates.
 */
package com.brivero.proplayer.ui.sync

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.data.sync.CloudSyncService
import com.brivero.proplayer.data.sync.SyncResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@HiltViewModel
class SyncViewModel @Inject constructor(
    private val repository: ContentRepository,
    private val appPreferences: AppPreferences,
    private val cloudSyncService: CloudSyncService
) : ViewModel() {
    /**
     * Only this class writes the state; the UI reads isLoading, progress, currentStep,
     * completedSteps and error from it, and every update replaces it with a copy.
     */
    var state by mutableStateOf(SyncState())
        private set

    fun startSync() {
        viewModelScope.launch {
            try {
                val syncNeeded = appPreferences.isContentSyncNeeded()
                val hasCachedContent = repository.hasCachedContent()

                // The shortcut needs both conditions: with an empty cache the full sync runs even
                // when preferences say no sync is needed.
                if (!syncNeeded && hasCachedContent) {
                    state = state.copy(isLoading = false, progress = 1f, currentStep = "Contenido listo")
                    return@launch
                }

                // Clears any error from an earlier run so a stale message does not show during the
                // new one.
                state = state.copy(isLoading = true, error = null)

                updateProgress(1, "Cargando categorías de TV en vivo...")
                // A false result means the loader has already set isLoading to false and stored
                // its error, so returning here leaves that error visible and skips the remaining
                // steps and the sync timestamp.
                if (!loadLiveCategories()) return@launch 

                updateProgress(2, "Cargando categorías de películas...")
                if (!loadMovieCategories()) return@launch

                updateProgress(3, "Cargando categorías de series...")
                if (!loadSeriesCategories()) return@launch

                updateProgress(4, "Cargando canales de TV...")
                if (!loadLiveStreams()) return@launch

                updateProgress(5, "Cargando películas...")
                if (!loadMovies()) return@launch

                updateProgress(6, "Cargando series...")
                if (!loadSeries()) return@launch

                updateProgress(7, "Sincronizando historial...")
                // The outcome of the history merge is not checked, so a cloud failure that returns
                // a result still lets the sync finish as completed; an exception thrown here
                // reaches the catch below.
                syncHistory()

                // Reached only after all six loaders returned true, so a partial sync never
                // records a sync time.
                appPreferences.saveLastContentSyncTime()

                state = state.copy(
                    isLoading = false,
                    progress = 1f,
                    currentStep = "¡Sincronización completada!"
                )
            } catch (e: Exception) {
                // Covers exceptions thrown outside the loaders' flow handling, for example from
                // the preference checks, the cache check or the history merge.
                state = state.copy(isLoading = false, error = "Error de sincronización: ${e.message}")
            }
        }
    }

    private suspend fun syncHistory() {
        // History is fetched only when cloud sync is enabled and a username is saved; otherwise
        // this step does nothing.
        if (!appPreferences.isCloudSyncEnabled) return
        val username = appPreferences.savedUsername
        if (username.isNotEmpty()) {
            val result = cloudSyncService.fetchProgress(username)
            // Any result other than SuccessWithData is ignored, leaving local history unchanged.
            if (result is SyncResult.SuccessWithData) {
                val history = result.data.map { it.toWatchHistoryItem() }
                appPreferences.mergeCloudHistory(history)
            }
        }
    }

    /**
     * Progress is completedSteps divided by totalSteps, so with a totalSteps of 7, step 3 gives 3
     * / 7, about 0.43. The final success update sets progress to 1 explicitly and does not depend
     * on this ratio.
     */
    private fun updateProgress(step: Int, message: String) {
        state = state.copy(
            currentStep = message,
            completedSteps = step,
            progress = step.toFloat() / state.totalSteps
        )
    }

    /**
     * Collects the whole flow. It returns true if any Success was emitted, and Loading emissions
     * are ignored. Once a Success has been seen, the result stays true even if a later Error
     * writes its message into the state. The other five loaders follow the same pattern.
     */
    private suspend fun loadLiveCategories(): Boolean {
        var success = false
        // An exception thrown upstream ends the flow, and catch turns it into an error message.
        // success keeps whatever value it had before the exception.
        repository.getLiveCategories()
            .catch { e ->
                state = state.copy(isLoading = false, error = "Error al cargar categorías de TV: ${e.message}")
            }
            .collect { result ->
                when (result) {
                    is Result.Success -> success = true
                    is Result.Error -> {
                        state = state.copy(isLoading = false, error = result.message)
                    }
                    is Result.Loading -> {}
                }
            }
        return success
    }

    private suspend fun loadLiveStreams(): Boolean {
        var success = false
        // Same collection pattern as the category loaders, with null passed as the argument.
        repository.getLiveStreams(null)
            .catch { e ->
                state = state.copy(isLoading = false, error = "Error al cargar canales: ${e.message}")
            }
            .collect { result ->
                when (result) {
                    is Result.Success -> success = true
                    is Result.Error -> {
                        state = state.copy(isLoading = false, error = result.message)
                    }
                    is Result.Loading -> {}
                }
            }
        return success
    }

    private suspend fun loadMovieCategories(): Boolean {
        var success = false
        repository.getMovieCategories()
            .catch { e ->
                state = state.copy(isLoading = false, error = "Error al cargar categorías de películas: ${e.message}")
            }
            .collect { result ->
                when (result) {
                    is Result.Success -> success = true
                    is Result.Error -> {
                        state = state.copy(isLoading = false, error = result.message)
                    }
                    is Result.Loading -> {}
                }
            }
        return success
    }

    private suspend fun loadMovies(): Boolean {
        var success = false
        repository.getMovies(null)
            .catch { e ->
                state = state.copy(isLoading = false, error = "Error al cargar películas: ${e.message}")
            }
            .collect { result ->
                when (result) {
                    is Result.Success -> success = true
                    is Result.Error -> {
                        state = state.copy(isLoading = false, error = result.message)
                    }
                    is Result.Loading -> {}
                }
            }
        return success
    }

    private suspend fun loadSeriesCategories(): Boolean {
        var success = false
        repository.getSeriesCategories()
            .catch { e ->
                state = state.copy(isLoading = false, error = "Error al cargar categorías de series: ${e.message}")
            }
            .collect { result ->
                when (result) {
                    is Result.Success -> success = true
                    is Result.Error -> {
                        state = state.copy(isLoading = false, error = result.message)
                    }
                    is Result.Loading -> {}
                }
            }
        return success
    }

    private suspend fun loadSeries(): Boolean {
        var success = false
        repository.getSeries(null)
            .catch { e ->
                state = state.copy(isLoading = false, error = "Error al cargar series: ${e.message}")
            }
            .collect { result ->
                when (result) {
                    is Result.Success -> success = true
                    is Result.Error -> {
                        state = state.copy(isLoading = false, error = result.message)
                    }
                    is Result.Loading -> {}
                }
            }
        return success
    }

    /**
     * Resetting to a fresh SyncState clears the old error and step count before the run starts
     * again. The cached-content shortcut in startSync still applies, so a retry can end
     * immediately.
     */
    fun retry() {
        state = SyncState()
        startSync()
    }

    companion object {
        private const val TAG = "SyncViewModel"
    }
}

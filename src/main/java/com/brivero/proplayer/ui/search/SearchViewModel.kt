/*
 * Keeps the search screen's state and answers queries against in-memory copies of the locally
 * stored movies and series. On creation it loads both lists on the IO dispatcher, builds maps from
 * id to accent-free lowercase name, then marks the state ready. Each query change cancels the
 * previous search, filters both lists off the main thread by substring match on those maps, and
 * publishes at most 50 matches of each kind.
 */
package com.brivero.proplayer.ui.search

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.repository.ContentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.Normalizer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: ContentRepository
) : ViewModel() {

    companion object {
        private const val TAG = "SearchViewModel"
        /**
         * Matches runs of combining accent marks, which NFD decomposition splits off from their
         * base letters.
         */
        private val DIACRITICS_REGEX = Regex("\\p{InCombiningDiacriticalMarks}+")
    }

    /**
     * Compose state, so every copy() assignment recomposes readers; only this class can replace
     * it.
     */
    var state by mutableStateOf(SearchState())
        private set

    // Local-only caches for search
    private var allMovies: List<Movie> = emptyList()
    private var allSeries: List<Series> = emptyList()

    // Pre-computed normalized names cache (built ONCE at preload)
    private var movieNamesCache: Map<Int, String> = emptyMap()
    /**
     * Keyed by streamId and seriesId, so items sharing an id share one entry, and the last name
     * wins.
     */
    private var seriesNamesCache: Map<Int, String> = emptyMap()

    /**
     * The search in flight, kept so that a newer query can cancel it.
     */
    private var searchJob: Job? = null

    init {
        preloadData()
    }

    /**
     * Decomposes to NFD, drops accent marks, then lowercases: "Café" becomes "Cafe" plus a
     * combining acute, then "cafe".
     */
    private fun normalize(text: String): String {
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        return DIACRITICS_REGEX.replace(normalized, "").lowercase()
    }

    private fun preloadData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Use local-only queries for the initial load
                val movies = repository.getAllMoviesLocalOnly()
                val series = repository.getAllSeriesLocalOnly()
                
                // Build normalized name caches once
                val movieNames = movies.associate { it.streamId to normalize(it.name) }
                // A null series name is stored as an empty string, which only contains a query
                // that normalizes to empty.
                val seriesNames = series.associate { it.seriesId to normalize(it.name ?: "") }
                
                // Until these fields are assigned, searches see empty lists and return no results.
                allMovies = movies
                allSeries = series
                movieNamesCache = movieNames
                seriesNamesCache = seriesNames
                
                // Switches to Main because the Compose state is written on the main thread, as
                // onQueryChange does.
                withContext(Dispatchers.Main) {
                    state = state.copy(isReady = true)
                    Log.d(TAG, "Search ready: ${movies.size} movies, ${series.size} series")
                }
            } catch (e: Exception) {
                // On failure the caches stay empty and isReady stays false.
                Log.e(TAG, "Preload error: ${e.message}")
            }
        }
    }

    fun onQueryChange(query: String) {
        state = state.copy(query = query)
        // Cancelling before any new work starts keeps a slower, older search from overwriting
        // newer results.
        searchJob?.cancel()

        // A blank query clears both result lists at once and starts no job.
        if (query.isBlank()) {
            state = state.copy(movieResults = emptyList(), seriesResults = emptyList(), isSearching = false)
            return
        }

        state = state.copy(isSearching = true)
        searchJob = viewModelScope.launch {
            // The query gets the same normalization as the cached names, so "CAFÉ " matches
            // "cafe".
            val normalizedQuery = normalize(query.trim())
            
            // Search the pre-computed caches
            val movies = withContext(Dispatchers.Default) {
                // Filtering runs on Dispatchers.Default so that scanning large lists does not
                // block the main thread.
                allMovies.filter { movie ->
                    // Use cached normalized name - no re-computation!
                    movieNamesCache[movie.streamId]?.contains(normalizedQuery) == true
                }.take(50)
            }

            val series = withContext(Dispatchers.Default) {
                allSeries.filter { s ->
                    // Use cached normalized name - no re-computation!
                    seriesNamesCache[s.seriesId]?.contains(normalizedQuery) == true
                }.take(50)
            }

            // Runs back on the main thread, because the job was launched from viewModelScope.
            state = state.copy(
                movieResults = movies,
                seriesResults = series,
                isSearching = false
            )
        }
    }
}

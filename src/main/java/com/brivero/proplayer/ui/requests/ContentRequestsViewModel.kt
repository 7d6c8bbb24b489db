package com.brivero.proplayer.ui.requests

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages state for content requests.
 */
class ContentRequestsViewModel : ViewModel() {

    /**
     * Calls onReady before starting the refresh, so the callback still sees the previous
     * catalogMatches.
     */
    private fun ensureCacheReadyTail(onReady: (() -> Unit)?) {
        onReady?.invoke()
        // Refresh catalog matches for the current trending items
        if (_state.value.trendingItems.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.Default) {
                // Uses the trending list as it is when the coroutine runs, not when the refresh
                // was requested.
                val updatedMatches = findCatalogMatches(_state.value.trendingItems)
                withContext(Dispatchers.Main) {
                    // Re-reads state on Main before copying, so fields changed during matching are
                    // kept and only catalogMatches is replaced.
                    _state.value = _state.value.copy(catalogMatches = updatedMatches)
                }
            }
        }
    }

    /**
     * Only the matches are written to state; the items list is not stored here.
     */
    private fun loadTrendingItems(items: List<TmdbSearchResult>) {
        viewModelScope.launch(Dispatchers.Default) {
            val matches = findCatalogMatches(items)
            SecureLogger.d("ContentRequestsVM", "Trending: ${items.size} items, Matches found: ${matches.size}")
            withContext(Dispatchers.Main) {
                _state.value = _state.value.copy(catalogMatches = matches)
            }
        }
    }

    private suspend fun fetchTrending() = performGetTrending()
    private suspend fun fetchUserRequests() = performLoadUserRequests()
    private fun matchCatalog(items: List<TmdbSearchResult>): Map<Int, CatalogMatch> = findCatalogMatches(items)
    private suspend fun searchTmdbResults(query: String) = performTmdbSearch(query)
    private suspend fun submitRequestResult(result: TmdbSearchResult) = performSubmitRequest(result)
}

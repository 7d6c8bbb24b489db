package com.brivero.proplayer.ui.requests

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Searches the local catalog for the current query and publishes the matches on the main thread. */
class SearchQueryUpdate3(
    val model: ContentRequestsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = model.searchLocalCatalog(model._state.value.searchQuery)
        // The search runs on the caller's dispatcher. Only the state write moves to the main
        // thread.
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            // State is read again here, so fields changed during the search are kept.
            model._state.value = model._state.value.copy(
                localMatches = list,
                showLocalMatches = list.isNotEmpty(),
            )
        }
    }
}

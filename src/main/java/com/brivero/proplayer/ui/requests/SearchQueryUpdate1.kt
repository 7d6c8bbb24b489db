package com.brivero.proplayer.ui.requests

/** Publishes the local catalog matches to the screen state. */
class SearchQueryUpdate1(
    val model: ContentRequestsViewModel,
    val list: List<LocalCatalogItem>,
) {
    fun invokeSuspend() {
        // An empty match list hides the local matches panel; any match shows it.
        model._state.value = model._state.value.copy(
            localMatches = list,
            showLocalMatches = list.isNotEmpty(),
        )
    }
}

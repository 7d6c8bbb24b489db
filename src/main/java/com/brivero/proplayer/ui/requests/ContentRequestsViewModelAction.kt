package com.brivero.proplayer.ui.requests

/** A view model action as a callback; kind 1 (the local matches' dismiss) hides the local matches. */
class ContentRequestsViewModelAction(
    val model: ContentRequestsViewModel,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        model.hideLocalMatches()
    }
}

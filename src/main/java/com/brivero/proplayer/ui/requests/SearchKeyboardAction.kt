package com.brivero.proplayer.ui.requests

/** Runs the keyboard action callback (kind 0) or forwards the typed text as the search query. */
class SearchKeyboardAction(
    val handler: Any,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (this.kind) {
            // Kind 0 ignores the argument. Every other kind needs a String query.
            0 -> (handler as () -> Unit)()
            else -> (handler as ContentRequestsViewModel).updateSearchQuery(it as String)
        }
    }
}

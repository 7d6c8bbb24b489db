/*
 * Binds one search result to a select callback so it can be invoked without arguments.
 */
package com.brivero.proplayer.ui.requests

internal class ContentGridSelectAction(
    private val onSelect: (TmdbSearchResult) -> Unit,
    private val result: TmdbSearchResult,
) : () -> Unit {
    override fun invoke() {
        onSelect(result)
    }
}

/*
 * Handles a Back key release by closing one open layer per press, checked in priority order: the
 * selected result, then the local matches panel, then an active search. Returns true when it
 * closed something and false otherwise.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class RequestsBackKeyAction(
    private val model: ContentRequestsViewModel,
    private val selectedResult: MutableState<TmdbSearchResult?>,
    private val state: State<ContentRequestsState>,
    private val searching: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        when {
            event.type != KeyEventType.KeyUp || event.key != Key.Back -> false
            // With a result selected and searching on, one press clears only the selection; the
            // search ends on a later press.
            selectedResult.value != null -> {
                selectedResult.value = null
                true
            }
            state.value.showLocalMatches -> {
                model.hideLocalMatches()
                true
            }
            searching.value -> {
                searching.value = false
                model.clearSearch()
                true
            }
            else -> false
        }
}

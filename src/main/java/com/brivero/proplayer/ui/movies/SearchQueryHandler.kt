/*
 * Every kind, including values outside 0 to 2, runs the same two assignments, so kind has no
 * effect on the result. The query is written before the index is reset.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Stores a new search query and resets the index to 0.
 */
class SearchQueryHandler(
    private val queryState: MutableState<String>,
    private val indexState: MutableIntState,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(query: String) {
        when (kind) {
            0 -> {
                queryState.value = query
                indexState.intValue = 0
            }
            1 -> {
                queryState.value = query
                indexState.intValue = 0
            }
            2 -> {
                queryState.value = query
                indexState.intValue = 0
            }
            else -> {
                queryState.value = query
                indexState.intValue = 0
            }
        }
    }
}

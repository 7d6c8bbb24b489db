/*
 * Header item for the series results. It passes the current series result count and the label
 * "Series" to showSectionHeader.
 */
package com.brivero.proplayer.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SearchSeriesHeaderItem(
    private val state: SearchState
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        showSectionHeader(state.seriesResults.size, "Series")
    }
}

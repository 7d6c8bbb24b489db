/*
 * Provides a function from a lazy grid span scope and item index to a GridItemSpan, the shape lazy
 * grid span lookups take.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class SeriesContentGridSpanLookup : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        throw null as Throwable
    }
}

/*
 * Supplies a grid span callback that throws NullPointerException for every scope and index instead
 * of returning a span.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class GridItemSpanLambda : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        throw NullPointerException()
}

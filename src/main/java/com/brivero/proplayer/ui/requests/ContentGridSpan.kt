/*
 * Grid span callback whose invoke ignores its scope and index and always throws
 * NullPointerException.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ContentGridSpan : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = throw NullPointerException()
}

/*
 * Grid span function that never returns a span: every call throws a NullPointerException, whatever
 * the index.
 */
package com.brivero.proplayer.ui.sports

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class UnsupportedSpanLambda: Function2<LazyGridItemSpanScope, Int, Any?> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): Any?
    = throw NullPointerException()
}

/*
 * Jumps a lazy list to a fixed item without animation. A negative index is ignored and the call
 * does nothing.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.lazy.LazyListState

class ScrollToItemAction(private val index: Int, private val listState: LazyListState) {
    suspend fun invoke() {
        if (index >= 0) {
            listState.scrollToItem(index)
        }
    }
}

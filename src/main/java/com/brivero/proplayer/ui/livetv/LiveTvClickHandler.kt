/*
 * One callback class serves two click kinds, chosen by the branch number that each secondary
 * constructor fixes. Branch 0 takes a Category: it zeroes an index, selects the category in the
 * view model and scrolls a list back to a stored position. Any other branch takes a LiveStream and
 * hands it to launchFullscreenPlayer.
 */
package com.brivero.proplayer.ui.livetv

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.LiveStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LiveTvClickHandler(val branch: Int, val viewModel: LiveTvViewModel, val contextOrScope: Any?, val categoryIndex: MutableState<*>, val scrollIndex: State<*>, val scrollState: Any?) : (Any?) -> Unit {
    /**
     * Arguments are reordered: the LazyListState lands in scrollState and the second
     * MutableIntState in scrollIndex, which branch 0 reads back through matching casts.
     */
    constructor(p1: LiveTvViewModel, p2: CoroutineScope, p3: MutableIntState, p4: LazyListState, p5: MutableIntState) : this(0, p1, p2, p3, p5, p4)

    /**
     * Branch 1 keeps the argument order; the three holders are later cast to Boolean, LiveTvState
     * and Boolean states.
     */
    constructor(p1: LiveTvViewModel, p2: Context, p3: MutableState<*>, p4: State<*>, p5: MutableState<*>) : this(1, p1, p2, p3, p4, p5)

    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
            val scope = contextOrScope as CoroutineScope
            val categoryIndex = categoryIndex as MutableIntState
            val selectedCategoryListState = scrollState as LazyListState
            val categoryScrollStateHolder = scrollIndex as MutableIntState
            val it = p1 as Category
            categoryIndex.intValue = 0
            viewModel.selectCategory(it)
            // scrollToItem suspends, so it runs in the supplied scope; the target index is read
            // inside the coroutine, not at click time.
            scope.launch { selectedCategoryListState.scrollToItem(categoryScrollStateHolder.intValue) }
        }
            else -> {
            val context = contextOrScope as Context
            val fullscreenStateHolder = scrollState as MutableState<*>
            val stream = p1 as LiveStream
            launchFullscreenPlayer(viewModel, context, categoryIndex as MutableState<Boolean>, scrollIndex as State<LiveTvState>, fullscreenStateHolder as MutableState<Boolean>, stream)
        }
        }
    }
}

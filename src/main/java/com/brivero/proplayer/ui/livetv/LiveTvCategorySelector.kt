/*
 * Category-click callback: stores the clicked position, resets the channel position to zero, then
 * passes the category to the view model.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableIntState
import com.brivero.proplayer.data.model.Category

class LiveTvCategorySelector(
    val viewModel: LiveTvViewModel,
    val categoryIndex: MutableIntState,
    val channelIndex: MutableIntState
) : (Category, Int) -> Unit {
    override fun invoke(category: Category, index: Int) {
        categoryIndex.intValue = index
        channelIndex.intValue = 0
        viewModel.selectCategory(category)
    }
}

package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.components.ItemKeyFunction

// Passes each index together with its series to the wrapped content and returns its result.
internal class SeriesContentGridIndexedContent(
    private val content: ItemKeyFunction,
    private val items: List<Series>
) : (Int) -> Any? {
    /**
     * An index outside the list throws here, since there is no bounds check.
     */
    override fun invoke(index: Int): Any? = content(index, items[index])
}

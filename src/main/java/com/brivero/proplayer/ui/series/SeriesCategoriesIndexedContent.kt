package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.ui.components.ItemKeyFunction

// Passes each index together with its category to the wrapped content and returns its result.
internal class SeriesCategoriesIndexedContent(
    private val content: ItemKeyFunction,
    private val items: List<Category>
) : (Int) -> Any? {
    /**
     * An index outside the list throws here, since there is no bounds check.
     */
    override fun invoke(index: Int): Any? = content(index, items[index])
}

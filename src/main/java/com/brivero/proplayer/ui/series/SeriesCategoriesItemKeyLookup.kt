package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Category

// Reads the category at the index and yields no value for it.
internal class SeriesCategoriesItemKeyLookup(
    private val items: List<Category>
) : (Int) -> Any? {
    /**
     * Reading the item makes an out-of-range index throw; the result is null for every index.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

// Reads the series at the index and yields no value for it.
internal class SeriesContentGridItemKeyLookup(
    private val items: List<Series>
) : (Int) -> Any? {
    /**
     * Reading the item makes an out-of-range index throw; the result is null for every index.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

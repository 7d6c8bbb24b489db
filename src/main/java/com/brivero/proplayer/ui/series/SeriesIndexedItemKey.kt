package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

/**
 * contentType-Lambda für itemsIndexed: greift auf das Element zu und liefert immer null.
 */
internal class SeriesIndexedItemKey(
    private val items: List<Series>,
) : (Int) -> Any? {
    /**
     * Every in-range index maps to null, so all items share one content type.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.components.ItemKeyFunction

/**
 * Key-Lambda für itemsIndexed: ruft den Key mit Index und Element auf.
 */
internal class SeriesIndexedItemContent(
    private val content: ItemKeyFunction,
    private val items: List<Series>,
) : (Int) -> Any? {
    /**
     * The index must lie within items. The element at that index is passed to content along with
     * it.
     */
    override fun invoke(index: Int): Any? = content(index, items[index])
}

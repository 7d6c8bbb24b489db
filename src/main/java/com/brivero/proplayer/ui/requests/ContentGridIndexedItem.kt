package com.brivero.proplayer.ui.requests

import com.brivero.proplayer.ui.components.IndexedItemContent

/**
 * Passes the element at the given position; an index outside items throws.
 */
private class ContentGridIndexedItem(
    private val content: IndexedItemContent,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content.invoke(index, items[index])
}

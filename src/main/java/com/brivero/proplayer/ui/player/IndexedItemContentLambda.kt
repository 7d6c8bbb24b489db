/*
 * Turns an IndexedItemContent into a function of the index alone by fetching that item from items
 * first.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.ui.components.IndexedItemContent

class IndexedItemContentLambda(val itemContent: IndexedItemContent, val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // items.get throws for an index outside 0 until items.size.
        var item: Any? = items.get(index)
        return itemContent.invoke(index, item)
    }
}

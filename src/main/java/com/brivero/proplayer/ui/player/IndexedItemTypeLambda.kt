package com.brivero.proplayer.ui.player

/**
 * Returns null for every valid index, so items are never told apart by type.
 */
class IndexedItemTypeLambda(val items: List<Any?>) : Function1<Int, Any?> {
    // Looks the item up (failing on a bad index) but assigns no content type.
    override fun invoke(index: Int): Any? {
        var item: Any? = items.get(index)
        return null
    }
}

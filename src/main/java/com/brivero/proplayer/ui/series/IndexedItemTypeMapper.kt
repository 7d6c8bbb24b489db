package com.brivero.proplayer.ui.series

internal class IndexedItemTypeMapper(
    private val mapper: (Any?) -> Any?,
    // Compose `items(count)` calls this with item index (Int); mapping is by index
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(data: Int): Any? {
        // Fails the same way for out-of-range indexes. Keep count within items.size.
        val item = items[data]
        return mapper(item)
    }
}

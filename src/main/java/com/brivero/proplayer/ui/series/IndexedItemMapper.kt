package com.brivero.proplayer.ui.series

internal class IndexedItemMapper(
    private val mapper: (Any?) -> Any?,
    // Compose `items(count)` calls this with item index (Int); mapping is by index
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(data: Int): Any? {
        // An index outside items throws, so the item count must not exceed items.size.
        val item = items[data]
        return mapper(item)
    }
}

package com.brivero.proplayer.ui.multiscreen

private class ItemIndexKeyLookup(
    val list: List<Any?>
) : (Int) -> Any? {
    // Reads the item at the index but yields no content type
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws, even though the value is discarded.
        list[index]
        return null
    }
}

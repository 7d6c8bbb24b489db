package com.brivero.proplayer.ui.multiscreen

/**
 * The key of every item is its index.
 */
private class IndexedItemKey : (Int) -> Any {
    override fun invoke(index: Int): Any = index
}

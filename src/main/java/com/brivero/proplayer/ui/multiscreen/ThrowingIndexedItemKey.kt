package com.brivero.proplayer.ui.multiscreen

/**
 * The key of every item is its index.
 */
private class ThrowingIndexedItemKey : (Int) -> Any {
    override fun invoke(index: Int): Any = index
}

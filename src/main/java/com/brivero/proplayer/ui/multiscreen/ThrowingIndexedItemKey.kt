package com.brivero.proplayer.ui.multiscreen

/**
 * Every call throws NullPointerException, regardless of index.
 */
private class ThrowingIndexedItemKey : (Int) -> Any {
    override fun invoke(index: Int): Any {
        throw NullPointerException()
    }
}

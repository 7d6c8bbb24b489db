package com.brivero.proplayer.ui.series

/**
 * Invoking this always throws NullPointerException, whatever the index.
 */
internal class ThrowingItemType protected constructor() : (Int) -> Any? {
    override fun invoke(p2: Int): Any? {
        throw NullPointerException()
    }
}

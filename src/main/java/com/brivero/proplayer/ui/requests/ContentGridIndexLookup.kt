/*
 * Reads the list entry at an index, then always returns null.
 */
package com.brivero.proplayer.ui.requests

internal class ContentGridIndexLookup(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

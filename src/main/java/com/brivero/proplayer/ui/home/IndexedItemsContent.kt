/*
 * Turns a call made with only an index into a call of the ItemKeyFunction with both that index and
 * the item stored there.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.ui.components.ItemKeyFunction

private class IndexedItemsContent(
    private val content: ItemKeyFunction,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return content.invoke(index, items[index])
    }
}

/*
 * Adapts a two-argument key function to an index-only lambda by passing the index and its list
 * item.
 */
package com.brivero.proplayer.ui.requests

import com.brivero.proplayer.ui.components.ItemKeyFunction

internal class ContentGridIndexedItem(
    private val content: ItemKeyFunction,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content.invoke(index, items[index])
}

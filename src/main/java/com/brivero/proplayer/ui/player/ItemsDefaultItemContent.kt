/*
 * Maps an index to handler(items[index]), letting an item list act as an index-based content
 * function.
 */
package com.brivero.proplayer.ui.player

internal class ItemsDefaultItemContent(
    private val handler: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
        override fun invoke(index: Int): Any? {
            val item = items[index]
            return handler(item)
        }
    }

/*
 * Turns an index into content by passing the item at that position to itemContent. The index must
 * be a Number.
 */
package com.brivero.proplayer.ui.movies

private class ItemContentLookup(
    private val itemContent: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        return itemContent(items[(index as Number).toInt()])
    }
}

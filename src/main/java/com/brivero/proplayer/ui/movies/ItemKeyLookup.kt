/*
 * Turns a numeric index into the key that itemKey derives from the item at that position.
 */
package com.brivero.proplayer.ui.movies

private class ItemKeyLookup(
    private val itemKey: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        return itemKey(items[(index as Number).toInt()])
    }
}

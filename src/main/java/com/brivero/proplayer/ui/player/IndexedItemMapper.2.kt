/*
 * Casts the index to Number, takes that list item and returns the mapper's result for it.
 */
package com.brivero.proplayer.ui.player

private class IndexedItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = mapper(items[(index as Number).toInt()])
}

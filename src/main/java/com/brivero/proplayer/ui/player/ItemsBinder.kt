/*
 * Applies itemContent to the item at the given index; an index outside items throws.
 */
package com.brivero.proplayer.ui.player

private class ItemsBinder(
    private val itemContent: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContent(items[index])
}

/*
 * Applies the function to the list element at the given index.
 */
package com.brivero.proplayer.ui.multiscreen

private class IndexedItemMapper(
    val function: (Any?) -> Any?,
    val list: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = function(list[index])
}

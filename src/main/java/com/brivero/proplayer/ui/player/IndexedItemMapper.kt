/*
 * Turns an index into function applied to list[index]; indices out of range throw.
 */
package com.brivero.proplayer.ui.player

class IndexedItemMapper(
    private val function: (Any?) -> Any?,
    private val list: List<Any?>
) : (Int) -> Any? {
    override fun invoke(
        p1: Int
    ): Any? {
        return function(list[p1])
    }
}

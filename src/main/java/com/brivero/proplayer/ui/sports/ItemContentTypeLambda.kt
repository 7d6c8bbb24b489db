/*
 * Turns an index-based call into an item-based one by applying function to items[index].
 */
package com.brivero.proplayer.ui.sports

private class ItemContentTypeLambda(private val function: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any?
    = function.invoke(items.get(index))
}

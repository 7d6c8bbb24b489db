/*
 * Turns an index into a value by passing items[index] to kind.
 */
package com.brivero.proplayer.ui.sports

private class ItemKeyLambda(private val kind: ContentTransitionFunction, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any?
    = kind.invoke(items.get(index))
}

/*
 * Turns a list plus a per-element function into an index-based lookup.
 */
package com.brivero.proplayer.ui.series

internal class ItemsDefaultAdapter<T, U>(
    private val function: Function1<T, U>,
    private val list: List<T>
) : Function1<Int, U> {
    override fun invoke(p1: Int): U {
        // An index outside the list throws.
        return function(list[p1])
    }
}

/*
 * Maps an integer position to content applied to the item at that position; a non-Number argument
 * or an out-of-range index throws.
 */
package com.brivero.proplayer.ui.player

class ItemContentForwarder constructor(
    private val content: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return content(items[index])
    }
}

/*
 * Gives a null key for any index after first reading items[index].
 */
package com.brivero.proplayer.ui.home

private class NullItemKey(
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

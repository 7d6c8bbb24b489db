/*
 * Key selector that returns null for every item.
 */
package com.brivero.proplayer.ui.player

private object NullKeySelector : (Any?) -> Any? {
    override fun invoke(any: Any?): Any? = null
}

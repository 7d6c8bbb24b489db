/*
 * A single shared key function that ignores its argument and always returns null.
 */
package com.brivero.proplayer.ui.series

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}

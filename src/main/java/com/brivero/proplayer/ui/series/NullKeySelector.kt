/*
 * Singleton index-to-key function that returns null for every index it is given.
 */
package com.brivero.proplayer.ui.series

internal object NullKeySelector : (Int) -> Any? {
    override fun invoke(data: Int): Any? {
        return null
    }
}

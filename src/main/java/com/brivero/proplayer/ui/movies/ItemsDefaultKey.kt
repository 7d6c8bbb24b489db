/*
 * Key function that returns null for any item it is given.
 */
package com.brivero.proplayer.ui.movies

object ItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

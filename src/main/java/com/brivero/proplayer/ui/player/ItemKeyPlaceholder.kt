/*
 * Single shared function object that maps any argument, including null, to null.
 */
package com.brivero.proplayer.ui.player

object ItemKeyPlaceholder : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}

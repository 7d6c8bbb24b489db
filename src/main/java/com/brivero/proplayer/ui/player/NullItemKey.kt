/*
 * Single shared function object that returns null for every argument.
 */
package com.brivero.proplayer.ui.player

object NullItemKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}

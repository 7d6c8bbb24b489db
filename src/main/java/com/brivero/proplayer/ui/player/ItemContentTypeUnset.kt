/*
 * Int-indexed function that throws NullPointerException on every call and never returns.
 */
package com.brivero.proplayer.ui.player

class ItemContentTypeUnset : (Int) -> Nothing {
    override fun invoke(p1: Int): Nothing = throw NullPointerException()
}

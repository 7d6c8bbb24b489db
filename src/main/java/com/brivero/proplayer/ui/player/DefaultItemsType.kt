/*
 * An index function that never returns, because every call throws NullPointerException.
 */
package com.brivero.proplayer.ui.player

private class DefaultItemsType : (Int) -> Nothing {
    override fun invoke(index: Int): Nothing {
        throw NullPointerException()
    }
}

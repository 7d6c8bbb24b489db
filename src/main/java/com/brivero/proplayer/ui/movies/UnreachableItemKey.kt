package com.brivero.proplayer.ui.movies

/** Nunca devuelve: lanza NullPointerException para cualquier índice. */
class UnreachableItemKey : (Any?) -> Any? {
    /**
     * A non-Number index fails the cast with ClassCastException before the throw is reached.
     */
    override fun invoke(index: Any?): Any? {
        (index as Number).toInt()
        throw NullPointerException()
    }
}

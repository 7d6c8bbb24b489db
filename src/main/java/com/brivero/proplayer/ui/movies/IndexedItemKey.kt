package com.brivero.proplayer.ui.movies

/** Devuelve el índice como clave. */
class IndexedItemKey : (Any?) -> Any? {
    /**
     * A non-Number index fails the cast with ClassCastException.
     */
    override fun invoke(index: Any?): Any? = (index as Number).toInt()
}

package com.brivero.proplayer.ui.movies

/**
 * The constructor is protected, so no code outside the class creates one.
 */
class ItemsDefaultNoContent protected constructor() : (Int) -> Any? {
    // Never meant to be called; fails with a NullPointerException.
    override fun invoke(index: Int): Any? = throw NullPointerException()
}

package com.brivero.proplayer.ui.search

// Default content type: every movie item gets a null type.
object MovieNullKeySelector : (Any?) -> Any? {
    /**
     * Returning null puts every movie in one shared content type.
     */
    override fun invoke(p1: Any?): Any? = null
}

package com.brivero.proplayer.ui.search

// Default content type: every series item gets a null type.
object SeriesNullKeySelector : (Any?) -> Any? {
    /**
     * Returning null puts every series in one shared content type.
     */
    override fun invoke(p1: Any?): Any? = null
}

package com.brivero.proplayer.ui.series

/**
 * contentType por defecto de items{}: siempre devuelve null.
 */
private object NullItemKeyFunction : (Any?) -> Any? {
    /**
     * Null gives every item the same default content type.
     */
    override fun invoke(p1: Any?): Any? = null
}

package com.brivero.proplayer.ui.series

/**
 * Every index has the same content type, null.
 */
internal class ItemContentType protected constructor() : (Int) -> Any? {
    override fun invoke(p2: Int): Any? = null
}

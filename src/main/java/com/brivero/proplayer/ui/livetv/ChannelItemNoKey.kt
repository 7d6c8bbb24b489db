package com.brivero.proplayer.ui.livetv

/**
 * Content type de cada item de la lista: siempre null
 */
class ChannelItemNoKey(private val items: List<Any?>) : (Number) -> Any? {
    override fun invoke(index: Number): Any? {
        // Reading the item only bounds-checks the index; every valid index yields null.
        items[index.toInt()]
        return null
    }
}

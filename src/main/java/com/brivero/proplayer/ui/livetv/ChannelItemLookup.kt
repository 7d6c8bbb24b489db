package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.ui.components.ItemKeyFunction

/**
 * Key de cada item de la lista, calculada a partir de su índice y del item
 */
class ChannelItemLookup(private val content: ItemKeyFunction, private val items: List<Any?>) : (Number) -> Any? {
    /**
     * The index is truncated to Int, and an index outside items throws.
     */
    override fun invoke(index: Number): Any? {
        val idx = index.toInt()
        return content(idx, items[idx])
    }
}

package com.brivero.proplayer.ui.series

/**
 * Aplica la función dada al elemento de la lista en la posición idx.
 */
private class IndexedItemMapper(val items: ArrayList<String>, val mapper: (Any?) -> Any?) : (Int) -> Any? {
    /**
     * idx must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(idx: Int): Any? = mapper(items[idx])
}

package com.brivero.proplayer.ui.series

/**
 * Función de índice: devuelve el índice como clave.
 */
private class IndexedItemKey : (Int) -> String {
    override fun invoke(idx: Int): String = idx.toString()
}

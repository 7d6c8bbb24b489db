package com.brivero.proplayer.ui.series

/**
 * Función de índice: devuelve el índice como clave.
 */
private class ThrowingItemKeyFunction : (Int) -> String {
    override fun invoke(idx: Int): String = idx.toString()
}

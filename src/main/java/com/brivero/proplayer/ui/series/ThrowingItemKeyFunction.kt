package com.brivero.proplayer.ui.series

/**
 * Función de índice que nunca debe invocarse: lanza NullPointerException.
 */
private class ThrowingItemKeyFunction : (Int) -> String {
    override fun invoke(idx: Int): String {
        // Throws for every index, so no key is ever produced.
        throw NullPointerException()
    }
}

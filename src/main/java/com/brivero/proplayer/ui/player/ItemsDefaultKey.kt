package com.brivero.proplayer.ui.player

/**
 * Shaped as an index-to-key function for a lazy list.
 */
internal class ItemsDefaultKey : (Int) -> Any {
        // The index is never used; invoking this always fails with a NullPointerException.
        override fun invoke(index: Int): Any {
            throw NullPointerException()
        }
    }

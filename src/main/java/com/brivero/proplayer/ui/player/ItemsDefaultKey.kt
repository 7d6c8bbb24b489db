package com.brivero.proplayer.ui.player

/**
 * Shaped as an index-to-key function for a lazy list.
 */
internal class ItemsDefaultKey : (Int) -> Any {
        // The key is the index.
        override fun invoke(index: Int): Any = index
    }

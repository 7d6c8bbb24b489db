package com.brivero.proplayer.ui.multiscreen

/**
 * The multi-screen layouts: each slot of a layout plays one channel.
 */
enum class MultiScreenLayout(val screenCount: Int, val displayName: String) {
    DUAL(2, "2 pantallas"),
    TRIPLE(3, "3 pantallas"),
    QUAD(4, "4 pantallas")
}

/*
 * Returns the index itself as the item key, so each key matches the item's position.
 */
package com.brivero.proplayer.ui.player

class LiveTvItemKeyFunction : Function1<Int, Any> {
    override fun invoke(index: Int): Any = index
}

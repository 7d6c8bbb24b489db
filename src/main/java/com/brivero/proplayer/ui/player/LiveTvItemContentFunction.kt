/*
 * Maps a list index to its item's content type using the supplied function. An index outside the
 * list throws.
 */
package com.brivero.proplayer.ui.player

class LiveTvItemContentFunction(
    private val `$contentType`: Function1<Any?, Any?>,
    private val `$itemList`: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = `$itemList`[index]
        return `$contentType`.invoke(item)
    }
}

/*
 * Maps a list index to the result of calling itemContent with that index and the matching row.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.ui.components.ItemKeyFunction

private class IndexedRowItemContent(
    private val itemContent: ItemKeyFunction,
    private val rows: List<CategoryContentRow>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val row = rows[index]
        return itemContent(index, row)
    }
}

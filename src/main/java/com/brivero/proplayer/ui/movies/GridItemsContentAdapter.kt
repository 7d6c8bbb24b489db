/*
 * Turns a grid index into the non-null value content returns for that index and its movie; a null
 * result throws NullPointerException.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.ui.components.ItemKeyFunction

internal class GridItemsContentAdapter(
    private val content: ItemKeyFunction,
    private val items: List<Movie>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = content(index, items[index])!!
}

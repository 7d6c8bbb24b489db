/*
 * Turns a list index into the non-null value content returns for that index and its category; a
 * null result throws NullPointerException through !!.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.ui.components.ItemKeyFunction

internal class CategoryItemsContentAdapter(
    private val content: ItemKeyFunction,
    private val items: List<Category>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = content(index, items[index])!!
}

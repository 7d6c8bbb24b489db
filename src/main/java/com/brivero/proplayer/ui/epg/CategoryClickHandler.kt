/*
 * Wraps a category-selection callback with one fixed category as a no-argument click action.
 */
package com.brivero.proplayer.ui.epg

internal class CategoryClickHandler(private val onSelect: (com.brivero.proplayer.data.model.Category) -> Unit, private val category: com.brivero.proplayer.data.model.Category) : () -> Unit {
    override fun invoke() = onSelect(category)
}

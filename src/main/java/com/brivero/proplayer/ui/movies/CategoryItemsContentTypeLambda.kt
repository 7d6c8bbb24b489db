package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Category

/**
 * Every valid index yields null, so all categories share one content type.
 */
internal class CategoryItemsContentTypeLambda(
    private val items: List<Category>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Bounds-checks the index; no content type is assigned
        items[index]
        return null
    }
}

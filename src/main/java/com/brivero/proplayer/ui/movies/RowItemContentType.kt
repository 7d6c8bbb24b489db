/*
 * Looks up the row at the index, then always returns null as the content type.
 */
package com.brivero.proplayer.ui.movies

private class RowItemContentType(
    private val rows: List<CategoryContentRow>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        rows[index]
        return null
    }
}

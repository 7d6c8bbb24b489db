package com.brivero.proplayer.ui.movies

/**
 * Lambda Function1<Any?, Any?>.
 *
 * Captura (itemContent, items): devuelve itemContent(items[index]).
 */
class IndexedItemMapper(
    private val itemContent: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        // An index outside items throws IndexOutOfBoundsException, and a non-Number index fails
        // the cast.
        val i = (index as Number).toInt()
        return itemContent(items[i])
    }
}

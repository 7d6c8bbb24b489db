/*
 * Turns a lazy list index into a content type by applying contentType to the series at that index.
 */
package com.brivero.proplayer.ui.search

import com.brivero.proplayer.data.model.Series

class SeriesItemType(
    private val contentType: (Any?) -> Any?,
    private val series: List<Series>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(series[index])
}

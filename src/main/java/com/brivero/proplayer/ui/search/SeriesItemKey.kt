/*
 * Turns a lazy list index into an item key by passing the series at that index to keySelector.
 */
package com.brivero.proplayer.ui.search

import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.navigation.NavLambda

class SeriesItemKey(
    private val keySelector: NavLambda,
    private val series: List<Series>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = keySelector(series[index])
}

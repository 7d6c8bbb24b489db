/*
 * Singleton function that returns a series' seriesId as an untyped key.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

internal object SeriesIdSelector : (Series) -> Any? {
    override fun invoke(data: Series): Any? {
        return data.seriesId
    }
}

/*
 * Keeps a series only when its seriesId, converted to text, is in ids.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

internal suspend fun refreshPagerSeriesFilter(series: Series, ids: Set<String>) =
    series.seriesId.toString() in ids

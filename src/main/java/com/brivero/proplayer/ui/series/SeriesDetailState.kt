/*
 * Immutable series detail state holding info, selected season (defaulting to 1), its episodes, a
 * loading flag and an error message.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Episode
import com.brivero.proplayer.data.model.SeriesInfo

data class SeriesDetailState(
    val seriesInfo: SeriesInfo? = null,
    val selectedSeason: Int = 1,
    val episodes: List<Episode> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)

package com.brivero.proplayer.ui.player

/**
 * Series and episode details.
 */
data class SeriesInfo(
    val seriesName: String,
    val season: Int,
    val episode: Int,
    val episodeTitle: String
)

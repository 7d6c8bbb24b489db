package com.brivero.proplayer.data.player

/**
 * Data class for holding episode playlist information
 */
data class EpisodeInfo(
    val episodeId: String,
    val seriesId: Int,
    val seriesName: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val episodeTitle: String,
    val streamUrl: String,
    val containerExtension: String,
    val poster: String = ""
)

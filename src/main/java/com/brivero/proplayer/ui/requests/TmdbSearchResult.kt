/*
 * Data class for one search result; equality compares every field, alternative titles included.
 */
package com.brivero.proplayer.ui.requests

data class TmdbSearchResult(
    val id: Int,
    val title: String,
    val mediaType: String,
    val year: String,
    val posterUrl: String?,
    val backdropUrl: String?,
    val overview: String,
    val voteAverage: Double,
    val alternativeTitles: List<String>
)

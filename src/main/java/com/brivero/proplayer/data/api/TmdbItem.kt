package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * One movie or TV show from the panel's tmdb.php (or converted from the direct TMDB API).
 * Every field has a default, so Gson fills absent keys with these values.
 */
data class TmdbItem(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("name")
    val name: String? = null,

    /** "movie", "tv", or empty when unknown. */
    @SerializedName("media_type")
    val mediaType: String = "",

    @SerializedName("backdrop_path")
    val backdropPath: String? = null,

    @SerializedName("added_date")
    val addedDate: String? = null
) {
    /** Movies carry a title and TV shows a name. */
    val displayTitle: String
        get() = title ?: name ?: ""

    val backdropUrlFull: String?
        get() = TmdbApiService.buildBackdropUrl(backdropPath)
}

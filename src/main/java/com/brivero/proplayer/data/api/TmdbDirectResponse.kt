/*
 * Gson model of the direct TMDB trending call. toTmdbItem maps each item into the TmdbItem shape,
 * so callers handle one type whichever source answered.
 */
package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * Response of the direct TMDB trending/all/week call.
 */
data class TmdbDirectResponse(
    @SerializedName("results")
    val results: List<TmdbDirectItem>? = null
)

data class TmdbDirectItem(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("media_type")
    val mediaType: String? = null,

    @SerializedName("backdrop_path")
    val backdropPath: String? = null
) {
    /**
     * A missing media_type becomes an empty string, which TmdbItem uses for unknown. addedDate is
     * not passed, so it stays null.
     */
    fun toTmdbItem() = TmdbItem(
        id = id,
        title = title,
        name = name,
        mediaType = mediaType ?: "",
        backdropPath = backdropPath
    )
}

/*
 * Gson models of get_vod_info. Every field is nullable or has a default, so a sparse answer still
 * parses, and readers must handle the nulls. backdrop_path arrives as a list of strings, not a
 * single one.
 */
package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName

/** Answer of get_vod_info: the film's details (info) and its stream (movie_data). */
data class MovieInfo(
    @SerializedName("info") val info: MovieDetails? = null,
    @SerializedName("movie_data") val movieData: MovieData? = null
)

/**
 * duration and releasedate stay as the text the server sends. durationSecs falls back to 0 when
 * the key is absent, and tmdb_id is kept as a string.
 */
data class MovieDetails(
    @SerializedName("name") val name: String? = null,
    @SerializedName("movie_image") val movieImage: String? = null,
    @SerializedName("backdrop_path") val backdropPath: List<String>? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("director") val director: String? = null,
    @SerializedName("cast") val cast: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("duration_secs") val durationSecs: Int = 0,
    @SerializedName("releasedate") val releaseDate: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("youtube_trailer") val youtubeTrailer: String? = null,
    @SerializedName("tmdb_id") val tmdbId: String? = null
)

/**
 * The film's stream record. streamId defaults to 0 when the key is absent.
 */
data class MovieData(
    @SerializedName("stream_id") val streamId: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("added") val added: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null
)

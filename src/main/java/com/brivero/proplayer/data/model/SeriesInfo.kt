/*
 * Gson models of get_series_info. The defaults make a missing info block read as an empty
 * SeriesDetails and missing episodes as an empty map. The episode map's keys are season numbers
 * kept as strings.
 */
package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName

/** Answer of get_series_info: the series (info) and its episodes by season number. */
data class SeriesInfo(
    @SerializedName("info") val info: SeriesDetails = SeriesDetails(),
    @SerializedName("episodes") val episodes: Map<String, List<Episode>> = emptyMap()
)

/**
 * Text fields default to an empty string and only name, cover, rating, mpaa_rating and category_id
 * may be null. rating_5based is parsed as a Double and is 0.0 when absent.
 */
data class SeriesDetails(
    @SerializedName("name") val name: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("plot") val plot: String = "",
    @SerializedName("cast") val cast: String = "",
    @SerializedName("director") val director: String = "",
    @SerializedName("genre") val genre: String = "",
    @SerializedName("releaseDate") val releaseDate: String = "",
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("rating_5based") val rating5Based: Double = 0.0,
    @SerializedName("mpaa_rating") val mpaaRating: String? = null,
    @SerializedName("backdrop_path") val backdropPath: List<String> = emptyList(),
    @SerializedName("category_id") val categoryId: String? = null
)

/**
 * id is text, not a number. containerExtension defaults to "mp4" when the server leaves it out.
 */
data class Episode(
    @SerializedName("id") val id: String = "",
    @SerializedName("episode_num") val episodeNum: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("container_extension") val containerExtension: String = "mp4",
    @SerializedName("season") val season: Int = 0,
    @SerializedName("info") val info: EpisodeInfo = EpisodeInfo()
)

/**
 * Some servers send an empty array in place of this object, and EpisodeInfoTypeAdapter reads that
 * as an EpisodeInfo with all defaults.
 */
data class EpisodeInfo(
    @SerializedName("movie_image") val movieImage: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("duration_secs") val durationSecs: Int = 0
)

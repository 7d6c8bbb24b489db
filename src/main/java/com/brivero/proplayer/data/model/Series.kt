/*
 * A get_series entry plus resume fields without SerializedName, which Gson matches by field name.
 * The derived properties handle a trailing "(yyyy)" in the name.
 */
package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName

/** An entry of get_series. */
data class Series(
    @SerializedName("num") val num: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("series_id") val seriesId: Int = 0,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("releaseDate") val releaseDate: String? = null,
    @SerializedName("last_modified") val lastModified: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    val resumeEpisodeId: String? = null,
    val resumeSeasonNum: Int? = null,
    val resumeEpisodeNum: Int? = null,
    val resumeEpisodeTitle: String? = null,
    val resumeContainerExtension: String? = null,
    val resumePosition: Long = 0L
) {
    /**
     * "Show (2019) " becomes "Show". A year that is not at the end, or not in parentheses, is left
     * in place.
     */
    val cleanName: String get() = name.replace(Regex("""\s*\(\d{4}\)\s*$"""), "").trim()
    /**
     * "Show (2019)" gives "2019". Without that suffix the first four characters of releaseDate are
     * used: "2019-05-01" gives "2019", and a null gives "".
     */
    val effectiveYear: String get() = Regex("""\((\d{4})\)\s*$""").find(name)?.groupValues?.get(1) ?: releaseDate.orEmpty().take(4)
}

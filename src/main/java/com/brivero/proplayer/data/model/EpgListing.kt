/*
 * Gson models of the get_short_epg answer. A missing epg_listings key gives an empty list, not
 * null.
 */
package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName

/** Answer of get_short_epg. */
data class EpgResponse(
    @SerializedName("epg_listings") val epgListings: List<EpgListing> = emptyList()
)

/** A programme; get_short_epg sends title and description base64-encoded, times as Unix seconds. */
data class EpgListing(
    @SerializedName("id") val id: String = "",
    @SerializedName("epg_id") val epgId: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("lang") val lang: String = "",
    @SerializedName("start") val start: String = "",
    @SerializedName("end") val end: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("channel_id") val channelId: String = "",
    @SerializedName("start_timestamp") val startTimestamp: Long = 0,
    @SerializedName("stop_timestamp") val stopTimestamp: Long = 0,
    @SerializedName("now_playing") val nowPlaying: Int = 0,
    @SerializedName("has_archive") val hasArchive: Int = 0
) {
    /**
     * This is true when the server sets now_playing to 1, or when the current Unix second lies in
     * [start, stop). Example: start 1000 and stop 1060 match 1000 to 1059 but not 1060. When both
     * are 0 the range is empty.
     */
    val isNowPlaying: Boolean
        get() = nowPlaying == 1 || (System.currentTimeMillis() / 1000).let { it in startTimestamp until stopTimestamp }
}

/*
 * One channel of get_live_streams. streamId is the id that getShortEpg takes. A null categoryId
 * matches no category when ContentCache filters the catalogue.
 */
package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName

data class LiveStream(
    @SerializedName("num") val num: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("stream_id") val streamId: Int = 0,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("epg_channel_id") val epgChannelId: String? = null,
    @SerializedName("added") val added: String = "",
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("tv_archive") val tvArchive: Int = 0
)

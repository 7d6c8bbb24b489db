/*
 * Carries one title's playback position in the form exchanged with the cloud, with Gson reading
 * and writing each property under a snake_case key. Kotlin defaults let a caller build a movie
 * entry without season, episode and device fields, and the container extension falls back to mp4.
 * A derived percentage reports how far playback got, and toWatchHistoryItem copies the fields into
 * the local history record.
 */
package com.brivero.proplayer.data.sync

import com.google.gson.annotations.SerializedName
import com.brivero.proplayer.data.local.WatchHistoryItem

data class CloudProgress(
    @SerializedName("content_id")          val contentId: String,
    @SerializedName("content_type")        val contentType: String,
    @SerializedName("content_name")        val contentName: String,
    @SerializedName("content_poster")      val contentPoster: String = "",
    @SerializedName("position")            val position: Long,
    @SerializedName("duration")            val duration: Long,
    @SerializedName("season_number")       val seasonNumber: Int = 0,
    @SerializedName("episode_number")      val episodeNumber: Int = 0,
    @SerializedName("episode_id")          val episodeId: String = "",
    @SerializedName("episode_title")       val episodeTitle: String = "",
    @SerializedName("container_extension") val containerExtension: String = "mp4",
    @SerializedName("timestamp")           val timestamp: Long,
    @SerializedName("device_mac")          val deviceMac: String = ""
) {
    /**
     * Whole percent by integer division: position 45000 and duration 90000 give 4500000 / 90000 =
     * 50. A duration of zero or less yields 0 instead of dividing by zero.
     */
    val progressPercent: Int
        get() = if (duration > 0) ((position * 100) / duration).toInt() else 0

    /**
     * Content id, type, name and poster become id, type, name and poster; episodeId and deviceMac
     * are not passed, so they are lost in the conversion.
     */
    fun toWatchHistoryItem() = WatchHistoryItem(
        id               = contentId,
        type             = contentType,
        name             = contentName,
        poster           = contentPoster,
        position         = position,
        duration         = duration,
        timestamp        = timestamp,
        seasonNumber     = seasonNumber,
        episodeNumber    = episodeNumber,
        episodeTitle     = episodeTitle,
        extension        = containerExtension
    )
}

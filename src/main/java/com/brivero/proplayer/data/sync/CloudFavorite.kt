/*
 * Holds one favorite title in the form exchanged with the cloud, with Gson mapping each property
 * to a snake_case JSON key.
 */
package com.brivero.proplayer.data.sync

import com.google.gson.annotations.SerializedName

data class CloudFavorite(
    @SerializedName("content_id")      val contentId: String,
    @SerializedName("content_type")    val contentType: String,
    @SerializedName("content_name")    val contentName: String,
    @SerializedName("content_poster")  val contentPoster: String
)

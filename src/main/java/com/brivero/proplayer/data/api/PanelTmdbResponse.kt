package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * Response from panel TMDB endpoint: tmdb.php
 */
data class PanelTmdbResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("action")
    val action: String? = null,

    @SerializedName("count")
    val count: Int = 0,

    @SerializedName("results")
    val results: List<TmdbItem>? = null,

    @SerializedName("message")
    val message: String? = null
)

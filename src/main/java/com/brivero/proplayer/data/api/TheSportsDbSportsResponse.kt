package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * Response of all_sports.php.
 */
data class TheSportsDbSportsResponse(
    @SerializedName("sports")
    val sports: List<TheSportsDbSport>? = null
)

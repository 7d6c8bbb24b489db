package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * Response of all_leagues.php.
 */
data class TheSportsDbLeaguesResponse(
    @SerializedName("leagues")
    val leagues: List<TheSportsDbLeague>? = null
)

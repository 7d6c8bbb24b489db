package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * Response of searchteams.php; teams is null when no team matches.
 */
data class TheSportsDbTeamsResponse(
    @SerializedName("teams")
    val teams: List<TheSportsDbTeam>? = null
)

package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * One team from searchteams.php; every field is nullable text.
 */
data class TheSportsDbTeam(
    @SerializedName("idTeam")
    val idTeam: String?,

    @SerializedName("strTeam")
    val strTeam: String?,

    @SerializedName("strLeague")
    val strLeague: String?,

    @SerializedName("strSport")
    val strSport: String?,

    @SerializedName("strCountry")
    val strCountry: String?,

    @SerializedName("strBadge")
    val strBadge: String?
)

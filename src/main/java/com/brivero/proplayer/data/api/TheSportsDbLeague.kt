package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * One row of all_leagues.php; every field is nullable text.
 */
data class TheSportsDbLeague(
    @SerializedName("idLeague")
    val idLeague: String?,

    @SerializedName("strLeague")
    val strLeague: String?,

    @SerializedName("strSport")
    val strSport: String?,

    @SerializedName("strLeagueAlternate")
    val strLeagueAlternate: String?
)

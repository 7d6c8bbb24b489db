/*
 * Carries one televised sports event, pairing a broadcast channel with the match it shows.
 */
package com.brivero.proplayer.data.api

/**
 * Every field is a nullable String, so dates, times and timestamps stay as unparsed text.
 */
data class TheSportsDbTvEvent(
    val idChannel: String?,
    val strChannel: String?,
    val strLogo: String?,
    val strCountry: String?,
    val idEvent: String?,
    val strEvent: String?,
    val strSport: String?,
    val strLeague: String?,
    val strSeason: String?,
    val strHomeTeam: String?,
    val strAwayTeam: String?,
    val dateEvent: String?,
    val strTime: String?,
    val strTimeStamp: String?,
    val strThumb: String?,
)

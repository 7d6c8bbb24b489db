/*
 * Holds one livescore or event record as a data class whose fields are all nullable Strings, kept
 * as given without parsing.
 */
package com.brivero.proplayer.data.api

/**
 * Even intHomeScore and intAwayScore are Strings, so callers must check for null and convert
 * before using them as numbers.
 */
data class TheSportsDbLivescore(
    val idEvent: String?,
    val idLeague: String?,
    val strEvent: String?,
    val strHomeTeam: String?,
    val strAwayTeam: String?,
    val intHomeScore: String?,
    val intAwayScore: String?,
    val strProgress: String?,
    val strStatus: String?,
    val strSport: String?,
    val strLeague: String?,
    val strHomeTeamBadge: String?,
    val strAwayTeamBadge: String?,
    val strThumb: String?,
    val strTimestamp: String?,
    val dateEvent: String?,
    val strTime: String?
)

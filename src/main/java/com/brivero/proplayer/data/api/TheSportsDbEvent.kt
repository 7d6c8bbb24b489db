/*
 * Holds one sports event as flat nullable string fields for identifiers, league, teams, scores,
 * timing, images, venue and status, with only data-class equality, copy and toString.
 */
package com.brivero.proplayer.data.api

/**
 * Numeric-looking fields such as intHomeScore and intSpectators are also nullable Strings, so
 * callers must handle null and parse numbers themselves.
 */
data class TheSportsDbEvent(
    val idEvent: String?,
    val idSoccerXML: String?,
    val idAPIfootball: String?,
    val strEvent: String?,
    val strEventAlternate: String?,
    val strFilename: String?,
    val strSport: String?,
    val idLeague: String?,
    val strLeague: String?,
    val strLeagueBadge: String?,
    val strSeason: String?,
    val strDescriptionEN: String?,
    val strHomeTeam: String?,
    val strAwayTeam: String?,
    val intHomeScore: String?,
    val intAwayScore: String?,
    val intSpectators: String?,
    val strOfficial: String?,
    val strTimestamp: String?,

    val dateEvent: String?,

    val dateEventLocal: String?,

    val strTime: String?,
    val strTimeLocal: String?,
    val strTVStation: String?,
    val idHomeTeam: String?,
    val idAwayTeam: String?,
    val strThumb: String?,
    val strSquare: String?,
    val strBanner: String?,
    val strFanart: String?,
    val strMap: String?,
    val strPoster: String?,
    val strHomeTeamBadge: String?,
    val strAwayTeamBadge: String?,
    val strVenue: String?,
    val strCountry: String?,
    val strCity: String?,

    val strStatus: String?,

    val strPostponed: String?,
    val strLocked: String?
)

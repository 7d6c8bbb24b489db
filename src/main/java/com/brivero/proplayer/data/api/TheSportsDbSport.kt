/*
 * Holds one sport record as six nullable String fields, kept as given without parsing.
 */
package com.brivero.proplayer.data.api

data class TheSportsDbSport(
    val idSport: String?,
    val strSport: String?,
    val strFormat: String?,
    val strSportThumb: String?,
    val strSportThumbGreen: String?,
    val strSportDescription: String?
)

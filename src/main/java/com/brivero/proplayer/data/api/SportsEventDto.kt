package com.brivero.proplayer.data.api

/**
 * Sports event data transfer object
 */
data class SportsEventDto(
    val id: Int,
    val event_id: String,
    val title: String,
    val sport_type: String,
    val competition: String?,
    val team_home: String?,
    val team_away: String?,
    val team_home_logo: String?,
    val team_away_logo: String?,
    val event_date: String,
    val event_time: String?,
    val event_datetime: String,
    val status: String,
    val score_home: Int?,
    val score_away: Int?,
    val streams: List<StreamDto>?,
    val poster_url: String?,
    val is_featured: Boolean,
    val is_live: Boolean
)

package com.brivero.proplayer.data.api

/**
 * Sports panel API response
 */
data class SportsPanelResponse(
    val success: Boolean,
    val action: String,
    val count: Int,
    val events: List<SportsEventDto>?
)

package com.brivero.proplayer.data.api

import com.google.gson.annotations.SerializedName

/**
 * Response of eventsnextleague.php and eventsday.php; events is null when nothing matches.
 */
data class TheSportsDbEventsResponse(
    @SerializedName("events")
    val events: List<TheSportsDbEvent>? = null
)

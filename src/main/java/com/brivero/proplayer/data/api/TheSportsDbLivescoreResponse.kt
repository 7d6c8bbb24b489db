/*
 * Holds two nullable lists of livescore records, events and livescore, so callers must check each
 * for null.
 */
package com.brivero.proplayer.data.api

data class TheSportsDbLivescoreResponse(
    val events: List<TheSportsDbLivescore>?,
    val livescore: List<TheSportsDbLivescore>?
)

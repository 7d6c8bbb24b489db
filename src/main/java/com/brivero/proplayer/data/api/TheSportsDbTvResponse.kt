/*
 * Wraps the televised event list, which may itself be null as distinct from empty.
 */
package com.brivero.proplayer.data.api

data class TheSportsDbTvResponse(
    val tvevents: List<TheSportsDbTvEvent>?,
)

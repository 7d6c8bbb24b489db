/*
 * Request body that carries only the app version string for an update check.
 */
package com.brivero.proplayer.data.api

data class CheckUpdateRequest(
    val app_version: String
)

/*
 * Holds a configuration reply: a required success flag and optional DNS, version, update,
 * maintenance, block, user, session and background settings.
 */
package com.brivero.proplayer.data.api

data class ConfigResponse(
    val success: Boolean,
    val dns_server: String? = null,
    val app_version: String? = null,
    val update_available: Boolean = false,
    val update_required: Boolean = false,
    val maintenance: Boolean? = false,
    val message: String? = null,
    val blocked: Boolean? = false,
    val username: String? = null,
    val has_session: Boolean = false,
    val background_config: BackgroundConfig? = null
)

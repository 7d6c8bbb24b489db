/*
 * Configuration whose fields all have defaults: unset text stays null, maintenance mode is off,
 * background mode is "local".
 */
package com.brivero.proplayer.data.repository

data class PanelConfig(
    val dns_server: String? = null,
    val app_version: String? = null,
    val maintenance_mode: Boolean = false,
    val maintenance_message: String? = null,
    val background_mode: String = "local",
    val background_custom_url: String? = null
)

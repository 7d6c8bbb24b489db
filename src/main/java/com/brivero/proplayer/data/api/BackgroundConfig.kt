/*
 * Background settings, where mode defaults to "local" and custom_url to null.
 */
package com.brivero.proplayer.data.api

data class BackgroundConfig(
    val mode: String = "local",
    val custom_url: String? = null
)

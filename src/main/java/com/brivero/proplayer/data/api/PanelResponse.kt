package com.brivero.proplayer.data.api

/**
 * Generic panel response
 */
data class PanelResponse(
    val success: Boolean,
    val message: String? = null,
    val blocked: Boolean? = false
)

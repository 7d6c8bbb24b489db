package com.brivero.proplayer.data.api

/**
 * Respuesta de calidad de red.
 */
data class NetworkQualityResponse(
    val success: Boolean,
    val status: String? = null,
    val quality_score: Int = 100,
    val show_warning: Boolean = false,
    val message: String? = null,
    val connection_type: String? = null,
    val latency: Int = 0,
    val download_speed: Float = 0f,
    val last_check: String? = null
)

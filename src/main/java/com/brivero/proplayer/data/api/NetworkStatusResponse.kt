package com.brivero.proplayer.data.api

/**
 * Respuesta de reportar estado de red.
 */
data class NetworkStatusResponse(
    val success: Boolean,
    val message: String? = null,
    val quality_score: Int = 0,
    val status: String? = null,
    val recommendations: List<String> = emptyList()
)

package com.brivero.proplayer.data.api

/**
 * Only device_id is required; token defaults to null when left out.
 */
data class TokenLogoutRequest(
    val device_id: String,
    val token: String? = null // Opsiyonel - belirli token icin cikis
)

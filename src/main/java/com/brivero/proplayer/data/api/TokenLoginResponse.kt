package com.brivero.proplayer.data.api

/**
 * Token Login Response
 */
data class TokenLoginResponse(
    val success: Boolean,
    val message: String? = null,
    val token: String? = null,
    val expires_at: String? = null,
    val username: String? = null,
    val dns_server: String? = null, // Kullanicinin DNS sunucusu
    val blocked: Boolean? = false // Engellenmis mi?
)

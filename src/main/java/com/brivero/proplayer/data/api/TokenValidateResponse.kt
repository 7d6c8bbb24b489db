/*
 * Holds a token check result; valid and blocked default to false, and the text fields default to
 * null.
 */
package com.brivero.proplayer.data.api

data class TokenValidateResponse(
    val success: Boolean,
    val valid: Boolean = false,
    val message: String? = null,
    val username: String? = null,
    val dns_server: String? = null, // Kullanicinin DNS sunucusu
    val blocked: Boolean? = false
)

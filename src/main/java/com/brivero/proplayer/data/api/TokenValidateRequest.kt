/*
 * Pairs a device ID with the token whose validity is checked.
 */
package com.brivero.proplayer.data.api

data class TokenValidateRequest(
    val device_id: String,
    val token: String
)

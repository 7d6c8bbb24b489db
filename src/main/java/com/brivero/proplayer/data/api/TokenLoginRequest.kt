package com.brivero.proplayer.data.api

/**
 * Token Login Request: the device and the user's credentials, answered with a TokenLoginResponse.
 */
data class TokenLoginRequest(
    val device_id: String,
    val username: String,
    val password: String
)

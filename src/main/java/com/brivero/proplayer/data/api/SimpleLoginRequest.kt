/*
 * Pairs a device id with a username; neither field has a default, and neither may be null.
 */
package com.brivero.proplayer.data.api

data class SimpleLoginRequest(
    val device_id: String,
    val username: String
)

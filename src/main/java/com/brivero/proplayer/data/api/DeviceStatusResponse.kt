/*
 * Device status reply: a success flag, optional status text and message, and a blocked flag that
 * defaults to false.
 */
package com.brivero.proplayer.data.api

data class DeviceStatusResponse(
    val success: Boolean,
    val status: String? = null,
    val is_blocked: Boolean = false,
    val message: String? = null
)

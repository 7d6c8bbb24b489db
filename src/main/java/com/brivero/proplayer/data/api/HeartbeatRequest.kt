package com.brivero.proplayer.data.api

/**
 * Heartbeat request
 */
data class HeartbeatRequest(
    val device_id: String,
    val username: String? = null,
    val local_ip: String? = null,
    val country: String? = null,
    val timezone: String? = null,
    val is_playing: Boolean = false,
    val current_channel: String? = null
)

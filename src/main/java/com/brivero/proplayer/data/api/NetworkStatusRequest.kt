package com.brivero.proplayer.data.api

/**
 * Solicitud de estado de red del dispositivo.
 */
data class NetworkStatusRequest(
    val device_id: String,
    val username: String? = null,
    val connection_type: String,
    val network_name: String? = null,
    val download_speed: Float = 0f,
    val upload_speed: Float = 0f,
    val latency: Int = 0,
    val jitter: Int = 0,
    val packet_loss: Float = 0f,
    val signal_strength: Int? = null,
    val is_vpn: Boolean = false,
    val is_metered: Boolean = false,
    val carrier_name: String? = null,
    val dns_server: String? = null,
    val recent_errors: Int = 0,
    val last_error_type: String? = null
)

/*
 * Describes connectivity through transport flags, metering, upstream and downstream bandwidth, and
 * a summary string.
 */
package com.brivero.proplayer.data.diagnostics

/**
 * Defaults represent a disconnected state.
 */
data class NetworkStatus(
    val isConnected: Boolean = false,
    val networkType: String = "",
    val isWifi: Boolean = false,
    val isCellular: Boolean = false,
    val isEthernet: Boolean = false,
    val isVpn: Boolean = false,
    val isMetered: Boolean = false,
    val downstreamBandwidthKbps: Int = 0,
    val upstreamBandwidthKbps: Int = 0,
    val summary: String = "",
)

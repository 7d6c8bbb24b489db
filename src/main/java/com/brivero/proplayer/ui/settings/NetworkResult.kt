/*
 * Carries connection state, a type label, ping time and download speed together.
 */
package com.brivero.proplayer.ui.settings

data class NetworkResult(
    val isConnected: Boolean,
    val type: String,
    val pingMs: Long,
    val downloadSpeed: Double
)

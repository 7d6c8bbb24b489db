/*
 * Holds one ping outcome; by default it is unreachable, with zeroed latencies and no error.
 */
package com.brivero.proplayer.data.diagnostics

data class PingResult(
    val host: String = "",
    val reachable: Boolean = false,
    val minLatency: Long = 0,
    val maxLatency: Long = 0,
    val avgLatency: Long = 0,
    val packetLoss: Int = 0,
    val error: String? = null
)

/*
 * Holds the outcome of probing one streaming server: timings, reachability, error and collected
 * logs.
 */
package com.brivero.proplayer.data.diagnostics

data class StreamingServerTest(
    val host: String = "",
    val port: Int = 0,
    val dnsTimeMs: Long = 0,
    val tcpTimeMs: Long = 0,
    val reachable: Boolean = false,
    val error: String? = null,
    val logs: List<DiagnosticLog> = emptyList()
)

/*
 * Pairs string-keyed PingResult values with DiagnosticLog entries, both empty by default.
 */
package com.brivero.proplayer.data.diagnostics

data class PingTestResult(
    val results: Map<String, PingResult> = emptyMap(),
    val logs: List<DiagnosticLog> = emptyList()
)

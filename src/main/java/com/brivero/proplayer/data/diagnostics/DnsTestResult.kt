/*
 * Groups string-keyed DnsResult entries with diagnostic logs; both default to empty.
 */
package com.brivero.proplayer.data.diagnostics

data class DnsTestResult(
    val results: Map<String, DnsResult> = emptyMap(),
    val logs: List<DiagnosticLog> = emptyList(),
)

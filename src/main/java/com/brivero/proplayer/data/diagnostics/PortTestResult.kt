/*
 * Maps integer keys to Boolean outcomes alongside DiagnosticLog entries, both empty by default.
 */
package com.brivero.proplayer.data.diagnostics

data class PortTestResult(
    val results: Map<Int, Boolean> = emptyMap(),
    val logs: List<DiagnosticLog> = emptyList()
)

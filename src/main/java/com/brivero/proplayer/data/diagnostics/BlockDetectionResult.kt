/*
 * Pairs block-check flags with the diagnostic logs that were collected.
 */
package com.brivero.proplayer.data.diagnostics

/**
 * Defaults: every flag is false and the logs are empty.
 */
data class BlockDetectionResult(val possibleBlock: Boolean = false, val vpnDetected: Boolean = false, val firewallDetected: Boolean = false, val logs: List<DiagnosticLog> = emptyList())

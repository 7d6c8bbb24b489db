/*
 * A single diagnostic log entry, tagged with a level and category.
 */
package com.brivero.proplayer.data.diagnostics

/**
 * The timestamp defaults to construction time in epoch milliseconds.
 */
data class DiagnosticLog(val level: String, val category: String, val message: String, val timestamp: Long = System.currentTimeMillis())

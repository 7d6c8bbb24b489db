/*
 * A snapshot of a diagnostic run's current step and percentage.
 */
package com.brivero.proplayer.data.diagnostics

/**
 * All fields are vals, so use copy() to derive each update.
 */
data class DiagnosticProgress(val step: String, val message: String, val percent: Int)

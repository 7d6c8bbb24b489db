/*
 * Three severity levels a diagnostic check can report, OK to ERROR.
 */
package com.brivero.proplayer.data.diagnostics

enum class DiagnosticStatus { OK, WARNING, ERROR }

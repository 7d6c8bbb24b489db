/*
 * Reply about a diagnostic report: a success flag, an optional message, a numeric report id and a
 * support ticket.
 */
package com.brivero.proplayer.data.api

data class DiagnosticReportResponse(
    val success: Boolean,
    val message: String? = null,
    val report_id: Long? = null,
    val support_ticket: String? = null
)

/*
 * Capture report reply; message and report_id default to null when absent.
 */
package com.brivero.proplayer.data.api

data class CaptureReportResponse(
    val success: Boolean,
    val message: String? = null,
    val report_id: Long? = null
)

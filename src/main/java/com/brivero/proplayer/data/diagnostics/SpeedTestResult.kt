/*
 * Holds measured and system-reported download and upload figures with a summary, all zero or empty
 * by default.
 */
package com.brivero.proplayer.data.diagnostics

data class SpeedTestResult(
    val downloadKbps: Int = 0,
    val uploadKbps: Int = 0,
    val systemReportedDownloadKbps: Int = 0,
    val systemReportedUploadKbps: Int = 0,
    val summary: String = ""
)

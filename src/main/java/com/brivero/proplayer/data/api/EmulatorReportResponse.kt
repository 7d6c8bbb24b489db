/*
 * Holds an emulator report reply: a required success flag, plus optional message, report_id and
 * action.
 */
package com.brivero.proplayer.data.api

data class EmulatorReportResponse(
    val success: Boolean,
    val message: String? = null,
    val report_id: Long? = null,
    val action: String? = null
)

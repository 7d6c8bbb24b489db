/*
 * Submits a diagnostic report through the view model's panel API, returning its result.
 */
package com.brivero.proplayer.ui.settings

import com.brivero.proplayer.data.api.DiagnosticReportRequest

internal suspend fun sendDiagnosticResponse(model: SettingsViewModel, request: DiagnosticReportRequest) =
    model.panelApi.submitDiagnosticReport(request)

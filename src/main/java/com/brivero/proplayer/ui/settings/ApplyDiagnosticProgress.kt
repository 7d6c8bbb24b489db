/*
 * Writes a diagnostic progress update's percent and message into the view model state by replacing
 * it with a copy.
 */
package com.brivero.proplayer.ui.settings

import com.brivero.proplayer.data.diagnostics.DiagnosticProgress

internal suspend fun applyDiagnosticProgress(model: SettingsViewModel, progress: DiagnosticProgress) {
    model.state = model.state.copy(
        diagnosticProgress = progress.percent,
        diagnosticProgressText = progress.message
    )
}

package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult

/** Dispose result of the screen capture effect; nothing is released on dispose. */
class CaptureReleaseEffect(
    private val activity: android.app.Activity?,
    private val captureReporter: com.brivero.proplayer.data.security.ScreenCaptureReporter
) : DisposableEffectResult {
    /**
     * Activity and reporter are held but never used; disposing releases nothing.
     */
    override fun dispose() = Unit
}

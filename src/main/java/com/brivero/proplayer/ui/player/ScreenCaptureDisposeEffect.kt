/*
 * Returned from a Compose DisposableEffect, so dispose runs when the effect leaves composition or
 * its keys change.
 */
package com.brivero.proplayer.ui.player

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import com.brivero.proplayer.data.security.ScreenCaptureReporter

class ScreenCaptureDisposeEffect(
    private val activity: Activity?,
    private val screenCaptureReporter: ScreenCaptureReporter
) : DisposableEffectResult {
    override fun dispose() {
        // Does nothing when no activity was supplied.
        if (activity != null) {
            // Only touches the reporter; no cleanup is performed here
            screenCaptureReporter.javaClass
        }
    }
}

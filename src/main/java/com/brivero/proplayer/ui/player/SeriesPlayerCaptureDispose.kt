/*
 * Detaches the screen-capture reporter from the activity when the effect is disposed; with a null
 * activity nothing is detached.
 */
package com.brivero.proplayer.ui.player

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import com.brivero.proplayer.data.security.ScreenCaptureReporter

class SeriesPlayerCaptureDispose(
    private val activity: Activity?,
    private val reporter: ScreenCaptureReporter,
) : DisposableEffectResult {
    override fun dispose() {
        activity?.let { reporter.detach(it) }
    }
}

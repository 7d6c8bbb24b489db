package com.brivero.proplayer.data.security

import android.content.Context
import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.local.AppPreferences

/**
 * Service to report screen capture/recording attempts to the server.
 */
class ScreenCaptureReporter(
    private val context: Context,
    private val panelApi: PanelApi,
    private val appPreferences: AppPreferences
) {

    // ========================================================================
    // PUBLIC REPORTING API
    // ========================================================================

    /**
     * Reports a capture attempt for the given content.
     */
    fun reportCapture(type: String?, contentId: String, contentName: String) {
    }
}

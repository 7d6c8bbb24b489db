/*
 * Exposes two observable values: an emulator state that starts as RealDevice and an optional
 * message that starts as null. Each sits in a private MutableStateFlow and is published read-only
 * as a StateFlow.
 */
package com.brivero.proplayer.data.security

import android.content.Context
import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.local.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Service to report emulator detection to server
 */
class EmulatorReportService(
    private val context: Context,
    private val api: PanelApi,
    private val preferences: AppPreferences
) {
    
    private val _state = MutableStateFlow<EmulatorState>(EmulatorState.RealDevice)
    val state: StateFlow<EmulatorState> = _state
    
    /**
     * Null means there is no message to show; only this class can set a value.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message
    
}

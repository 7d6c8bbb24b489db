package com.brivero.proplayer.ui.login

import com.brivero.proplayer.data.model.AuthResponse

/**
 * Login form and panel status; LoginViewModel replaces it with copy on every change.
 */
data class LoginState(
    val deviceId: String = "",
    val username: String = "",
    val password: String = "",
    val rememberSession: Boolean = true,
    val profilesEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val isAutoLoggingIn: Boolean = false,
    val isSyncing: Boolean = false,
    val error: String? = null,
    val authResponse: AuthResponse? = null,
    val isBlocked: Boolean = false,
    val isMaintenanceMode: Boolean = false,
    val maintenanceMessage: String? = null,
    val updateAvailable: Boolean = false,
    val updateVersion: String? = null,
    val updateForced: Boolean = false,
    val updateUrl: String? = null
)

/*
 * Decides where the splash screen goes by resolving a session in a fixed order and publishing the
 * outcome through sessionState. The outcome starts as Checking and moves to ValidSession, Blocked
 * or NoSession. checkSession first asks the panel to validate a locally stored token. It then
 * falls back to the panel's saved session for this device, and finally to credentials kept in
 * AppPreferences. Every successful path sets credentials on ContentRepository, refreshes user
 * info, starts the panel heartbeat and only then sets ValidSession.
 */
package com.brivero.proplayer.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.PanelRepository
import com.brivero.proplayer.data.repository.PanelResult
import com.brivero.proplayer.data.security.SecureLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
    private val panelRepository: PanelRepository,
    private val contentRepository: ContentRepository
) : ViewModel() {

    companion object {
        private const val TAG = "SplashViewModel"
    }

    /**
     * Nothing changes this value until checkSession is called, and a later call does not reset it
     * to Checking first.
     */
    private val _sessionState = MutableStateFlow<SplashSessionState>(SplashSessionState.Checking)
    val sessionState: StateFlow<SplashSessionState> = _sessionState.asStateFlow()

    /**
     * Verifica si hay una sesion valida (token sin expirar o sesion guardada del panel)
     */
    fun checkSession() {
        // The work runs in viewModelScope, so it is cancelled when the ViewModel is cleared. Two
        // calls run two checks that both write the same state.
        viewModelScope.launch {
            try {
                SecureLogger.d(TAG, "Checking device session...")

                // 1. Verificar si hay un token valido en cache local
                if (checkStoredToken()) {
                    // A true result means a final state (ValidSession or Blocked) was already set,
                    // so the panel session check must be skipped.
                    return@launch
                }

                // 2. Si no hay token valido, verificar con el panel
                checkPanelSession()

            } catch (e: Exception) {
                // Any exception thrown from either step ends in NoSession, even if credentials
                // were already handed to ContentRepository before the throw.
                SecureLogger.e(TAG, "Exception checking session", e)
                _sessionState.value = SplashSessionState.NoSession
            }
        }
    }

    /** Valida el token guardado localmente. Retorna true si ya se resolvio el flujo. */
    private suspend fun checkStoredToken(): Boolean {
        // The stored token is used only when hasValidToken reports it valid; otherwise this method
        // returns false and the panel session check runs.
        val sessionToken = if (appPreferences.hasValidToken()) appPreferences.sessionToken else null
        return when {
            sessionToken != null -> {
                SecureLogger.d(TAG, "Valid token found, validating with panel...")
                val tokenResult = panelRepository.validateToken(sessionToken)
                when (tokenResult) {
                    is PanelResult.Success -> {
                        val tokenData = tokenResult.data
                        if (tokenData != null && tokenData.valid && !tokenData.username.isNullOrEmpty()) {
                            val savedPassword = appPreferences.savedPassword
                            // The token supplies only the username, and the password must come
                            // from preferences. With a valid token for user "ana" and an empty
                            // saved password, this returns false without clearing the token, so
                            // checkPanelSession runs next.
                            if (savedPassword.isNotEmpty()) {
                                SecureLogger.d(TAG, "Token validated successfully for user: ${tokenData.username}")
                                // Credentials are set before refreshUserInfo so the refresh can
                                // use them. navigateToSync comes last, so observers see
                                // ValidSession only after the setup calls have returned.
                                contentRepository.setCredentials(tokenData.username, savedPassword)
                                contentRepository.refreshUserInfo()
                                appPreferences.saveCredentials(tokenData.username, savedPassword)
                                appPreferences.setSessionActive(true)
                                panelRepository.startHeartbeat(tokenData.username)
                                navigateToSync()
                                true
                            } else {
                                false
                            }
                        } else {
                            SecureLogger.d(TAG, "Token is invalid or expired, clearing...")
                            // Only a token the panel explicitly reports as invalid is cleared. A
                            // PanelResult.Error leaves it in place.
                            appPreferences.clearToken()
                            false
                        }
                    }
                    is PanelResult.Blocked -> {
                        SecureLogger.w(TAG, "Device is blocked: ${tokenResult.message}")
                        // A blocked device stops the whole flow, with no fallback to the panel
                        // session or to local credentials.
                        _sessionState.value = SplashSessionState.Blocked(tokenResult.message)
                        true
                    }
                    is PanelResult.Error -> {
                        SecureLogger.e(TAG, "Error validating token: ${tokenResult.message}")
                        // A validation error is not final: returning false lets checkSession try
                        // the panel session instead.
                        false
                    }
                }
            }
            else -> false
        }
    }

    /** Consulta al panel por la sesion guardada del dispositivo (fallback cuando no hay token local). */
    private suspend fun checkPanelSession() {
        SecureLogger.d(TAG, "No valid token, checking panel for saved session...")
        when (val result = panelRepository.checkDeviceSession()) {
            is PanelResult.Success -> {
                val s = result.data
                if (s != null) {
                    SecureLogger.d(TAG, "Panel returned session for user: ${s.username}")
                    contentRepository.setCredentials(s.username, s.password)
                    contentRepository.refreshUserInfo()
                    appPreferences.saveCredentials(s.username, s.password)
                    appPreferences.setSessionActive(true)
                    // Unlike the token path, this path also registers the device with the panel
                    // using the returned credentials.
                    panelRepository.registerDevice(s.username, s.password)
                    panelRepository.startHeartbeat(s.username)
                    navigateToSync()
                } else {
                    SecureLogger.d(TAG, "No session found in panel for this device")
                    // A successful response with no data means the panel holds no session for this
                    // device, so locally saved credentials are tried next.
                    if (appPreferences.hasValidSession()) {
                        restoreLocalSession()
                    } else {
                        _sessionState.value = SplashSessionState.NoSession
                    }
                }
            }
            is PanelResult.Blocked -> {
                SecureLogger.w(TAG, "Device is blocked: ${result.message}")
                _sessionState.value = SplashSessionState.Blocked(result.message)
            }
            is PanelResult.Error -> {
                SecureLogger.e(TAG, "Error checking session: ${result.message}")
                // When the panel cannot be reached, saved credentials are reused as they are, so
                // saveCredentials and setSessionActive are not called here.
                if (appPreferences.hasValidSession()) {
                    val username = appPreferences.savedUsername
                    val password = appPreferences.savedPassword
                    if (username.isNotEmpty() && password.isNotEmpty()) {
                        SecureLogger.d(TAG, "Using cached credentials due to panel error")
                        contentRepository.setCredentials(username, password)
                        contentRepository.refreshUserInfo()
                        // Only registration is guarded here, so its failure is logged and the
                        // session still proceeds. Failures in the other calls reach checkSession's
                        // catch and give NoSession.
                        try {
                            panelRepository.registerDevice(username, password)
                        } catch (e: Exception) {
                            SecureLogger.w(TAG, "Could not register device: ${e.message}")
                        }
                        panelRepository.startHeartbeat(username)
                        navigateToSync()
                    } else {
                        _sessionState.value = SplashSessionState.NoSession
                    }
                } else {
                    _sessionState.value = SplashSessionState.NoSession
                }
            }
        }
    }

    /**
     * Restaura sesion desde credenciales guardadas localmente
     */
    private suspend fun restoreLocalSession() {
        val username = appPreferences.savedUsername
        val password = appPreferences.savedPassword

        // Both values must be non-empty; a username without a password leads to NoSession.
        if (username.isNotEmpty() && password.isNotEmpty()) {
            contentRepository.setCredentials(username, password)
            contentRepository.refreshUserInfo()

            // This call is not guarded here, so an exception propagates to checkSession and the
            // state becomes NoSession.
            panelRepository.registerDevice(username, password)
            panelRepository.startHeartbeat(username)
            navigateToSync()
        } else {
            _sessionState.value = SplashSessionState.NoSession
        }
    }

    /**
     * Navega a la pantalla de sincronizacion
     */
    private fun navigateToSync() {
        SecureLogger.d(TAG, "Session valid, navigating to sync screen")
        // The areProfilesEnabled value is read at the moment of navigation and carried inside the
        // state for whoever observes it.
        _sessionState.value = SplashSessionState.ValidSession(appPreferences.areProfilesEnabled)
    }
}

/*
 * Drives the login screen by holding one Compose-observable LoginState and replacing it through
 * state.copy on every change. On creation it fills that state from saved preferences, then asks
 * the panel for maintenance, block and forced-update status in the background, and
 * re-authenticates with the saved credentials only when a valid session exists and neither the
 * block nor the maintenance flag is set. A manual login() applies each server from the panel's
 * list in turn and authenticates until one accepts the user. It then saves the credentials, marks
 * the session active, registers the device, starts the heartbeat and runs a full content refresh.
 * The flags the panel check sets are later read as guards by login(), so what login() allows
 * depends on whether that background check has already finished.
 */
package com.brivero.proplayer.ui.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.model.AuthResponse
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.PanelRepository
import com.brivero.proplayer.data.repository.PanelResult
import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.data.security.SecureLogger

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * LoginViewModel - Manages session restoration and login
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: ContentRepository,
    private val panelRepository: PanelRepository,
    private val appPreferences: AppPreferences
) : ViewModel() {

    /**
     * The setter is private, so only this class's methods change the screen state, and each change
     * swaps in a whole new LoginState object.
     */
    var state by mutableStateOf(LoginState())
        private set

    init {
        // Initialize state from preferences
        state = state.copy(
            deviceId = appPreferences.getDeviceId(),
            rememberSession = appPreferences.shouldRememberSession(),
            profilesEnabled = appPreferences.areProfilesEnabled
        )
        
        // Load saved credentials for convenience
        val savedUsername = appPreferences.savedUsername
        val savedPassword = appPreferences.savedPassword
        // The saved credentials are copied only when a username exists, and the password is copied
        // even if it is empty, so the form can come up half filled.
        if (savedUsername.isNotEmpty()) {
            state = state.copy(
                username = savedUsername,
                password = savedPassword
            )
        }
        
        // Check panel status in background
        initializePanel()
    }
    
    /**
     * Auto-login needs both a saved username and a saved password; if either is empty nothing
     * happens and the manual form stays as init left it.
     */
    private fun autoLogin() {
        val username = appPreferences.savedUsername
        val password = appPreferences.savedPassword
        if (username.isNotEmpty() && password.isNotEmpty()) {
            state = state.copy(
                username = username,
                password = password,
                isAutoLoggingIn = true
            )
            // The flow is collected in viewModelScope through launchIn, so this method returns at
            // once and every emission below updates the state as it arrives.
            repository.authenticate(username, password)
                .onEach { result ->
                    when (result) {
                        is Result.Loading -> {
                            state = state.copy(isLoading = true, error = null)
                        }
                        is Result.Success -> {
                            appPreferences.setSessionActive(true)
                            // Register device heartbeat on auto login
                            viewModelScope.launch {
                                // Device registration runs in its own coroutine, so the refresh
                                // below starts without waiting for it.
                                panelRepository.registerDevice(username, password)
                            }
                            // Force refresh on autologin too
                            state = state.copy(isLoading = false, isSyncing = true)
                            // isLoading is already false at this point, so the UI sees only
                            // isSyncing while the refresh runs; the Boolean it returns decides
                            // whether a partial-sync warning is shown.
                            val success = repository.forceRefreshAllContent()
                            
                            state = state.copy(
                                isSyncing = false,
                                isAutoLoggingIn = false,
                                authResponse = result.data,
                                error = if (!success) "Sincronización incompleta." else null
                            )
                        }
                        is Result.Error -> {
                            // A rejected auto-login clears the active-session flag, so a later
                            // start does not try the same saved credentials again until a manual
                            // login sets it back.
                            appPreferences.setSessionActive(false)
                            state = state.copy(
                                isLoading = false,
                                error = null,
                                isAutoLoggingIn = false
                                // No mostrar error si falla autologin, simplemente mostrar login manual
                            )
                            // Session expired or invalid, stay on login screen
                        }
                    }
                }
                .launchIn(viewModelScope)
        }
    }
    
    /**
     * Initialize panel connection and check for updates/maintenance
     */
    private fun initializePanel() {
        viewModelScope.launch {
            try {
                // Check maintenance mode
                when (val configResult = panelRepository.fetchConfig()) {
                    is PanelResult.Success -> {
                        // A Success with null data leaves the maintenance fields untouched.
                        configResult.data?.let { config ->
                            state = state.copy(
                                isMaintenanceMode = config.maintenance_mode,
                                maintenanceMessage = config.maintenance_message
                            )
                        }
                    }
                    is PanelResult.Blocked -> {
                        // Device is blocked - show message and prevent login
                        state = state.copy(error = configResult.message, isBlocked = true)
                    }
                    is PanelResult.Error -> {
                        // Panel communication failed, continue but log the error
                        SecureLogger.w("LoginViewModel", "Panel error: ${configResult.message}")
                    }
                }

                // Check for forced updates
                when (val updateResult = panelRepository.checkForUpdates()) {
                    is PanelResult.Success -> {
                        updateResult.data?.let { update ->
                            if (update.update_available && update.is_forced) {
                                // This branch runs only when the update is both available and
                                // forced, so optional updates never reach the state and
                                // updateForced is always true here.
                                state = state.copy(
                                    updateAvailable = true,
                                    updateVersion = update.latest_version,
                                    updateForced = update.is_forced,
                                    updateUrl = update.download_url
                                )
                            }
                        }
                    }
                    else -> { /* Handle silently */ }
                }
                
                // Auto-login if session active
                if (appPreferences.hasValidSession() && !state.isBlocked && !state.isMaintenanceMode) {
                    // This reads isBlocked and isMaintenanceMode as just set by the config step
                    // above, so a blocked device or maintenance mode keeps a stored session from
                    // logging in automatically.
                    autoLogin()
                }
                
            } catch (e: Exception) {
                // Any exception from either panel call lands here, and auto-login is tried with
                // the same blocked and maintenance checks.
                SecureLogger.w("LoginViewModel", "Panel connection failed", e)
                if (appPreferences.hasValidSession() && !state.isBlocked && !state.isMaintenanceMode) {
                    autoLogin()
                }
            }
        }
    }

    fun onUsernameChange(username: String) {
        state = state.copy(username = username)
    }

    fun onPasswordChange(password: String) {
        state = state.copy(password = password)
    }

    /**
     * The choice is stored in preferences at once, and login() stores it again after a successful
     * sign-in.
     */
    fun onRememberSessionChange(remember: Boolean) {
        state = state.copy(rememberSession = remember)
        appPreferences.setRememberSession(remember)
    }

    /**
     * Login with DNS failover support
     * 
     * Flow:
     * 1. Fetch all available DNS servers from panel
     * 2. Try each DNS in order until one accepts the user
     * 3. Apply the working DNS for content loading
     */
    fun login() {
        // The guards run in a fixed order (blocked, maintenance, forced update, empty fields), and
        // each one sets a single error and returns before any coroutine starts, so only the first
        // failing check is reported.
        if (state.isBlocked) {
            state = state.copy(error = "Este dispositivo ha sido bloqueado")
            return
        }
        
        if (state.isMaintenanceMode) {
            state = state.copy(error = state.maintenanceMessage ?: "La aplicación está en mantenimiento")
            return
        }
        
        // Both flags must be true; with the shown panel check, updateAvailable is only ever set
        // together with updateForced.
        if (state.updateForced && state.updateAvailable) {
            state = state.copy(error = "Actualización obligatoria disponible. Por favor actualice la aplicación.")
            return
        }
        
        if (state.username.isNullOrBlank() || state.password.isNullOrBlank()) {
            state = state.copy(error = "Por favor ingrese usuario y contraseña")
            return
        }
        
        viewModelScope.launch {
            // From here on every exit path sets isLoading back to false, through the success
            // branch, the failure branch or the outer catch.
            state = state.copy(isLoading = true, error = null)
            try {
                // Step 1: Get all DNS servers from panel
                SecureLogger.d("LoginViewModel", "Step 1: Fetching DNS list from panel...")
                // The outer catch below also covers exceptions thrown here, so a failed
                // server-list fetch appears as a connection error.
                val dnsList: List<String> = panelRepository.getAllDnsServers()
                
                if (dnsList.isEmpty()) {
                    state = state.copy(
                        isLoading = false,
                        error = "Error: El panel no devolvió DNS. Contacte al administrador."
                    )
                    return@launch
                }
                
                SecureLogger.d("LoginViewModel", "Panel returned ${dnsList.size} DNS server(s)")
                
                var loginResponse: AuthResponse? = null
                var workingDns: String? = null
                // This default is shown only if every server is tried and none reports an error or
                // throws, for example when each flow ends with only Loading emissions.
                var lastError = "Credenciales inválidas"

                // Step 2: Try DNS servers in order - stop on first success
                for ((index, dns) in dnsList.withIndex()) {
                    // The index is zero-based, so with three servers the log reads [0/3], [1/3]
                    // and [2/3].
                    SecureLogger.d("LoginViewModel", "Trying DNS [$index/${dnsList.size}]: $dns")
                    // Each candidate is applied before authenticate is called, so every attempt in
                    // the loop starts after its own server switch.
                    panelRepository.applyDnsServer(dns)

                    var loginResult: Result<AuthResponse>? = null
                    try {
                        // collect() drains the whole flow, and loginResult keeps the last
                        // non-Loading emission, which is what the checks below read.
                        repository.authenticate(state.username, state.password)
                            .onEach { result ->
                                if (result !is Result.Loading) loginResult = result
                            }
                            .collect()
                    } catch (e: Exception) {
                        // Example: with servers A, B and C, if A rejects with message X, B throws
                        // with no message and C succeeds, lastError goes from X to "Error de
                        // conexión" and the loop stops at C; if C also failed, the user would see
                        // "Error de conexión".
                        lastError = e.message ?: "Error de conexión"
                        SecureLogger.w("LoginViewModel", "DNS $dns auth threw: ${e.message}")
                        continue
                    }

                    // The var is copied to a local val so the smart casts to Success and Error
                    // below can apply.
                    val result = loginResult
                    if (result is Result.Success) {
                        loginResponse = result.data
                        workingDns = dns
                        SecureLogger.d("LoginViewModel", "✓ User authenticated against DNS: $dns")
                        break
                    }
                    if (result is Result.Error) {
                        lastError = result.message
                        SecureLogger.w("LoginViewModel", "✗ DNS $dns rejected user: ${result.message}")
                    }
                }

                // Both values are set together on the one success path in the loop, so checking
                // both is the same as checking that one server accepted the user.
                if (workingDns != null && loginResponse != null) {
                    // SUCCESS - User authenticated
                    appPreferences.saveCredentials(state.username, state.password)
                    appPreferences.setSessionActive(true)
                    appPreferences.setRememberSession(state.rememberSession)
                    
                    // Asegurar Registro de Heartbeat en Login manual
                    viewModelScope.launch {
                        // Registration has its own try and catch, so a failure is only logged and
                        // does not undo a login that already succeeded.
                        try {
                            panelRepository.registerDevice(state.username, state.password)
                        } catch (e: Exception) {
                            SecureLogger.w("LoginViewModel", "Device registration failed", e)
                        }
                    }
                    
                    // The heartbeat gets only the username, while registerDevice also receives the
                    // password.
                    panelRepository.startHeartbeat(state.username)

                    // Trigger Force Refresh
                    state = state.copy(isLoading = false, isSyncing = true)
                    val success = repository.forceRefreshAllContent()

                    // authResponse is set only after the refresh returns, so anything waiting on
                    // it sees it after syncing has finished, even when the sync was incomplete.
                    state = state.copy(
                        isSyncing = false,
                        authResponse = loginResponse,
                        error = if (success) null else "Sincronización incompleta. Algunos datos pueden faltar."
                    )
                } else {
                    state = state.copy(
                        isLoading = false,
                        error = lastError
                    )
                }
                
            } catch (e: Exception) {
                // This also catches failures after authentication, such as one from
                // forceRefreshAllContent, and the message of the exception is appended to the
                // error the user sees.
                SecureLogger.e("LoginViewModel", "Login error", e)
                state = state.copy(
                    isLoading = false,
                    error = "Error de conexión: ${e.message}"
                )
            }
        }
    }
    
    fun clearError() {
        state = state.copy(error = null)
    }
    
    fun dismissUpdate() {
        // A forced update cannot be dismissed; only optional ones clear updateAvailable.
        if (!state.updateForced) {
            state = state.copy(updateAvailable = false)
        }
    }
}

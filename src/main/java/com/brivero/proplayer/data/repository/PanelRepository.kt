/*
 * Resolves and stores the DNS server the app talks to, either from the panel API or set directly,
 * and publishes it through read-only StateFlows. A successful lookup and a direct apply take the
 * same steps: the URL is pushed into DynamicApiService, saved in AppPreferences, and dnsConfigured
 * and panelConfig are updated. fetchConfig and getDnsServer fall back to the saved URL, so a later
 * launch can restore DNS without a network call. initialize runs a lookup first when both
 * credentials are non-empty, then reads the saved value. Network exceptions are caught and become
 * PanelResult.Error or an empty list instead of being thrown.
 */
package com.brivero.proplayer.data.repository

import android.content.Context
import com.brivero.proplayer.data.api.DnsLookupResponse
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.api.TokenLoginResponse
import com.brivero.proplayer.data.api.TokenValidateResponse
import com.brivero.proplayer.data.api.UpdateResponse
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.network.NetworkStatusReporter
import com.brivero.proplayer.data.security.SecureLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Handles DNS-based panel configuration. The resolved DNS server is
 * cached locally in preferences.
 */
@Singleton
class PanelRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val panelApi: PanelApi,
    private val appPreferences: AppPreferences,
    private val dynamicApiService: DynamicApiService,
    private val networkStatusReporter: NetworkStatusReporter
) {
    companion object {
        private const val TAG = "PanelRepository"
    }

    /**
     * Scope on the IO dispatcher with a SupervisorJob, so one failing child does not cancel its
     * siblings; after cleanup cancels it, the scope cannot start new work.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    /**
     * Stays null until a DNS URL is resolved, applied or restored from preferences, and each of
     * those sets a PanelConfig carrying only dns_server.
     */
    private val _panelConfig = MutableStateFlow<PanelConfig?>(null)
    val panelConfig: StateFlow<PanelConfig?> = _panelConfig.asStateFlow()
    
    private val _isBlocked = MutableStateFlow(false)
    val isBlocked: StateFlow<Boolean> = _isBlocked.asStateFlow()
    
    private val _maintenanceMode = MutableStateFlow(false)
    val maintenanceMode: StateFlow<Boolean> = _maintenanceMode.asStateFlow()
    
    private val _maintenanceMessage = MutableStateFlow<String?>(null)
    val maintenanceMessage: StateFlow<String?> = _maintenanceMessage.asStateFlow()
    
    private val _updateInfo = MutableStateFlow<UpdateResponse?>(null)
    val updateInfo: StateFlow<UpdateResponse?> = _updateInfo.asStateFlow()
    
    /**
     * Set to true by handleDnsBody, applyDnsServer and fetchConfig; no method in this class sets
     * it back to false.
     */
    private val _dnsConfigured = MutableStateFlow(false)
    val dnsConfigured: StateFlow<Boolean> = _dnsConfigured.asStateFlow()

    /**
     * Resolve the DNS server through the panel API.
     */
    suspend fun resolveDnsFor(username: String = "", password: String = ""): PanelResult<String> {
        // Any exception from the call becomes an Error with the exception message, or a fixed
        // message when that message is null.
        return try {
            val resp = panelApi.resolveDns()
            if (!resp.isSuccessful) {
                SecureLogger.w(TAG, "DNS resolve HTTP ${resp.code()}")
                return PanelResult.Error("Error de conexión con el panel (${resp.code()})")
            }
            // A successful response with no body is reported as an error and is not passed to
            // handleDnsBody.
            val body = resp.body() ?: return PanelResult.Error("Respuesta vacía del panel")
            handleDnsBody(body)
        } catch (e: Exception) {
            SecureLogger.e(TAG, "DNS resolve failed", e)
            PanelResult.Error(e.message ?: "Error al resolver DNS")
        }
    }

    /**
     * Parse and apply the DNS response body.
     */
    private fun handleDnsBody(body: DnsLookupResponse): PanelResult<String> {
        // The status match ignores case, so "SUCCESS" and "Success" both pass; a null status
        // fails.
        val ok  = body.status?.lowercase() == "success"
        // Whitespace is trimmed and a null dns_server becomes empty, so a success status with
        // dns_server " " still falls into the error branch.
        val url = body.dns_server?.trim().orEmpty()
        return if (ok && url.isNotEmpty()) {
            // The service is switched and the URL saved before the flows change, so a collector
            // reacting to dnsConfigured finds the new server already in place.
            dynamicApiService.setDnsServer(url)
            appPreferences.saveDnsServer(url)
            _dnsConfigured.value = true
            _panelConfig.value = PanelConfig(dns_server = url)
            SecureLogger.d(TAG, "DNS resolved: $url")
            PanelResult.Success(url)
        } else {
            val err = body.error ?: "No se pudo obtener DNS"
            SecureLogger.w(TAG, "DNS resolve error: $err")
            PanelResult.Error(err)
        }
    }

    /**
     * Apply a DNS URL directly, save it and mark DNS as configured.
     */
    fun applyDnsServer(dnsUrl: String) {
        // Blank input, including whitespace only, returns without changing any state; other input
        // is stored as given, without the trimming handleDnsBody applies.
        if (dnsUrl.isBlank()) return
        dynamicApiService.setDnsServer(dnsUrl)
        appPreferences.saveDnsServer(dnsUrl)
        _dnsConfigured.value = true
        _panelConfig.value = PanelConfig(dns_server = dnsUrl)
        SecureLogger.d(TAG, "DNS applied: $dnsUrl")
    }

    /**
     * Simple login using username/password directly.
     */
    suspend fun simpleLogin(username: String, password: String): PanelResult<Boolean> {
        // Maps the DNS result onto a Boolean result: a resolved URL becomes true, while Error and
        // Blocked pass their message through unchanged.
        return when (val dns = resolveDnsFor(username, password)) {
            is PanelResult.Success -> PanelResult.Success(true)
            is PanelResult.Error   -> PanelResult.Error(dns.message)
            is PanelResult.Blocked -> PanelResult.Blocked(dns.message)
        }
    }

    /**
     * Check for saved credentials to auto-restore DNS.
     */
    suspend fun checkDeviceSession(): PanelResult<DeviceSession?> {
        // Null saved values are read as empty strings, so one emptiness check covers both cases.
        val username = appPreferences.savedUsername ?: ""
        val password = appPreferences.savedPassword ?: ""
        val dns      = appPreferences.savedDnsServer ?: ""
        // All three values must be non-empty to form a session; otherwise the result is still
        // Success, with null, so callers tell "no session" from failure by the payload.
        return if (username.isNotEmpty() && password.isNotEmpty() && dns.isNotEmpty()) {
            PanelResult.Success(
                DeviceSession(
                    username = username,
                    password = password,
                    dnsServer = dns
                )
            )
        } else {
            PanelResult.Success(null)
        }
    }

    suspend fun fetchConfig(): PanelResult<PanelConfig?> {
        val cached = appPreferences.savedDnsServer
        // A saved empty string counts as not configured, so the flows stay unchanged and
        // Success(null) is returned.
        val cfg = cached?.takeIf { it.isNotEmpty() }?.let { PanelConfig(dns_server = it) }
        if (cfg != null) {
            _panelConfig.value = cfg
            _dnsConfigured.value = true
        }
        return PanelResult.Success(cfg)
    }
    
    /**
     * Reports no update for every call, without contacting the panel.
     */
    suspend fun checkForUpdates(): PanelResult<UpdateResponse?> = PanelResult.Success(null)
    
    /**
     * Fetch all DNS servers configured in the panel.
     * Requests the service list, then resolves the DNS server for each service id.
     * Falls back to the single DNS lookup if that yields nothing.
     * Returns an empty list if the panel is unreachable or has no servers.
     */
    suspend fun getAllDnsServers(): List<String> {
        return try {
            // Try indexed flow first
            val servicesResp = panelApi.getServices()
            val services = servicesResp.body()?.services
            // The indexed path is used only when the response succeeded and listed at least one
            // service.
            if (servicesResp.isSuccessful && services?.isNotEmpty() == true) {
                val list = mutableListOf<String>()
                for (svc in services) {
                    // Each service id is resolved in turn and separately, so a throw or empty URL
                    // for one is logged and skipped; three services where the second throws give a
                    // two-item list.
                    try {
                        val r = panelApi.resolveDnsByIndex(svc.id)
                        val url = r.body()?.dns_server?.trim()
                        if (r.isSuccessful && !url.isNullOrEmpty()) list.add(url)
                    } catch (e: Exception) {
                        SecureLogger.w(TAG, "resolveDnsByIndex(${svc.id}) failed: ${e.message}")
                    }
                }
                // Only a non-empty list is returned here; if no id produced a URL, control drops
                // through to the single lookup.
                if (list.isNotEmpty()) {
                    SecureLogger.d(TAG, "Multi-DNS: panel returned ${list.size} server(s)")
                    return list
                }
            }
            // Fallback: single DNS lookup
            val resp = panelApi.resolveDns()
            val url = resp.body()?.dns_server?.trim().orEmpty()
            // Unlike handleDnsBody, this path ignores status and neither saves the URL nor updates
            // any flow.
            if (resp.isSuccessful && url.isNotEmpty()) listOf(url) else emptyList()
        } catch (e: Exception) {
            // Any exception, including one from getServices, yields an empty list.
            SecureLogger.e(TAG, "getAllDnsServers failed", e)
            emptyList()
        }
    }

    /** Returns the cached/stored DNS server URL, or null if not configured. */
    fun getDnsServer(): String? {
        // The in-memory config wins over preferences, and a saved empty string is treated as
        // absent.
        return _panelConfig.value?.dns_server
            ?: appPreferences.savedDnsServer?.takeIf { it.isNotEmpty() }
    }

    fun cleanup() = scope.cancel()

    /** Resolves DNS when credentials are given, then loads the cached config. */
    suspend fun initialize(
        username: String? = null,
        password: String? = null
    ): PanelResult<PanelConfig?> {
        // The lookup runs only when both are non-empty; if it fails, any earlier saved DNS remains
        // and fetchConfig returns that.
        if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
            resolveDnsFor(username, password) // result ignored; fetchConfig reads the saved DNS
        }
        return fetchConfig()
    }

    // ── Stubs ────────────────────────────────────────────────────────────────
    suspend fun checkDeviceStatus(): PanelResult<Boolean> = PanelResult.Success(true)
    /**
     * Returns Success(true) for any arguments without contacting the panel.
     */
    suspend fun registerDevice(username: String? = null, password: String? = null): PanelResult<Boolean> = PanelResult.Success(true)
    /**
     * Both token methods return Success with a null payload for any input.
     */
    suspend fun tokenLogin(username: String, password: String): PanelResult<TokenLoginResponse?> = PanelResult.Success(null)
    suspend fun validateToken(token: String): PanelResult<TokenValidateResponse?> = PanelResult.Success(null)
    suspend fun tokenLogout(): PanelResult<Boolean> {
        // The stored session is cleared through AppPreferences before success is reported; the
        // flows in this class keep their current values.
        appPreferences.destroySession()
        return PanelResult.Success(true)
    }
    /**
     * The heartbeat and error-recording methods have empty bodies and change no state.
     */
    fun startHeartbeat(username: String? = null) {}
    fun stopHeartbeat() {}
    fun recordNetworkError(errorType: String) {}
}

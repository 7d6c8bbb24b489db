/*
 * Holds the settings screen's state as one immutable SettingsState inside Compose snapshot state,
 * and replaces it with copy() on every change so the UI recomposes. Construction loads user,
 * device, version, preference, cache-size and proxy values in one pass. Simple setters write to
 * AppPreferences (or ProxyManager) first and then mirror the same value into state. Longer jobs
 * (network and speed tests, update check and download, diagnostics and their upload, cache
 * clearing, proxy fetch) run in viewModelScope. Blocking network and file work moves to
 * Dispatchers.IO, and each job writes its busy flag and result back into state. Most jobs return
 * early while their own busy flag is set, which keeps a second tap from starting a parallel run.
 */
package com.brivero.proplayer.ui.settings

import android.content.Context
import android.os.Build
import android.text.format.Formatter
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.api.DiagnosticReportRequest
import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.diagnostics.DiagnosticService
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.proxy.ProxyManager
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.PanelRepository
import com.brivero.proplayer.data.update.AppUpdateManager
import com.brivero.proplayer.data.update.DownloadResult
import com.brivero.proplayer.data.update.UpdateResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt supplies every constructor argument, and the Context is the application context, so the
 * view model holds no activity reference. Repository, preferences, panel API and context are
 * internal rather than private, so other code in the same module can reach them through this
 * instance.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    internal val repository: ContentRepository,
    internal val appPreferences: AppPreferences,
    private val panelRepository: PanelRepository,
    private val updateManager: AppUpdateManager,
    private val diagnosticService: DiagnosticService,
    internal val panelApi: PanelApi,
    private val proxyManager: ProxyManager,
    @ApplicationContext internal val context: Context
) : ViewModel() {
    
    companion object {
        /**
         * Tag for the Log.e calls made when the proxy fetch, a diagnostic run or a diagnostic
         * upload fails.
         */
        private const val TAG = "SettingsViewModel"
    }
    
    /**
     * This class and its progress callbacks (SettingsCallback, applyDiagnosticProgress) assign
     * state. The UI reads it as Compose snapshot state and recomposes on every replacement.
     */
    var state by mutableStateOf(SettingsState())

    /**
     * Adds up the recursive file sizes of the internal and external cache directories.
     * externalCacheDir can be null when external storage is unavailable, and it is then skipped.
     * If an exception is thrown, the total summed so far is still returned. For example, 3 MB
     * found in the internal cache followed by a failure on the external one yields 3 MB. This is
     * only called from updateCacheSize, on the IO dispatcher.
     */
    private fun calculateCacheSizeBytes(): Long {
        var size = 0L
        try {
            // App Internal Cache (Dynamic, temp files)
            context.cacheDir?.let { size += getFolderSize(it) }
            
            // App External Cache (Often used for downloads or temp high res)
            context.externalCacheDir?.let { size += getFolderSize(it) }
            
        } catch (e: Exception) { }
        return size
    }

    /**
     * Each loader copies state and sets its own fields, so their order does not overwrite earlier
     * results. Most finish synchronously here. updateCacheSize and the server half of
     * loadProxyConfig finish later in coroutines and replace their fields when they complete.
     */
    init {
        loadUserInfo()
        loadDeviceInfo()
        loadAppVersion()
        loadPreferences()
        updateCacheSize()
        loadProxyConfig()
    }
    
    /**
     * Works in two phases. It first shows the values ProxyManager already holds, then fetches the
     * panel's configuration, pushes it into ProxyManager and recomputes the summary from the
     * response.
     */
    private fun loadProxyConfig() {
        val isEnabled = proxyManager.proxyModeEnabled.value
        val isAvailable = proxyManager.isProxyAvailable()
        val config = proxyManager.proxyConfig.value
        
        // The host falls back to an empty string when there is no cached config or the config has
        // no proxy.
        state = state.copy(
            proxyModeEnabled = isEnabled,
            proxyAvailable = isAvailable,
            proxyHost = config?.proxy?.host ?: "",
            proxyModeDescription = proxyManager.getActiveModeDescription()
        )
        
        viewModelScope.launch {
            // isLoadingProxy covers the whole request; the finally block clears it after success,
            // an unsuccessful response or an exception.
            state = state.copy(isLoadingProxy = true)
            try {
                val response = panelApi.getProxyConfig(deviceId = appPreferences.getDeviceId())
                // Both the HTTP status and the body's success flag must be true. Otherwise the
                // phase-one values stay in state and nothing is logged. The success == true check
                // also proves body() was non-null, which the !! below relies on.
                if (response.isSuccessful && response.body()?.success == true) {
                    val body = response.body()!!
                    // The server config is handed to ProxyManager before the summary is built, so
                    // later reads of the manager see the fetched values.
                    proxyManager.updateConfig(
                        proxyEnabled = body.proxy_enabled,
                        proxy = body.proxy,
                        proxyBackup = body.proxy_backup,
                        dnsEnabled = body.dns_override_enabled,
                        dns = body.dns,
                        controld = body.controld
                    )
                    
                    // Status diffs
                    val isControldAvailable = body.controld?.enabled == true && !body.controld.resolver_id.isNullOrEmpty()
                    // DNS override counts as available only when the flag is set and a dns object
                    // is present. ControlD above also needs a non-empty resolver id, and the proxy
                    // below needs a non-empty host.
                    val isDnsAvailable = body.dns_override_enabled && body.dns != null
                    val isProxyAvailable = body.proxy_enabled && !body.proxy?.host.isNullOrEmpty()
                    
                    // Any one of the three options makes the feature available in the UI.
                    val isAnyAvailable = isControldAvailable || isDnsAvailable || isProxyAvailable
                    
                    // When proxy mode is on, the description names the first available option in
                    // the order ControlD, DNS, proxy. When it is off, it only says which option is
                    // available, in the same order. Example: DNS and proxy both available with
                    // mode off gives "DNS disponible". This differs from phase one, which uses
                    // getActiveModeDescription instead.
                    val description = if (isControldAvailable && proxyManager.proxyModeEnabled.value) {
                        "ControlD Smart DNS"
                    } else if (isDnsAvailable && proxyManager.proxyModeEnabled.value) {
                        "DNS: ${body.dns?.primary ?: "N/A"}"
                    } else if (isProxyAvailable && proxyManager.proxyModeEnabled.value) {
                        "Proxy: ${body.proxy?.host ?: "N/A"}"
                    } else if (isControldAvailable) {
                        "ControlD disponible"
                    } else if (isDnsAvailable) {
                        "DNS disponible"
                    } else if (isProxyAvailable) {
                        "Proxy disponible"
                    } else {
                        "No configurado"
                    }

                    // proxyModeEnabled is read again from the manager rather than reused from
                    // phase one, so state shows the manager's value after updateConfig.
                    state = state.copy(
                        proxyModeEnabled = proxyManager.proxyModeEnabled.value,
                        proxyAvailable = isAnyAvailable,
                        proxyHost = body.proxy?.host ?: "",
                        proxyModeDescription = description
                    )
                }
            } catch (e: Exception) {
                // On failure the state keeps the cached phase-one values; only isLoadingProxy is
                // reset in finally.
                Log.e(TAG, "Error loading proxy config", e)
            } finally {
                state = state.copy(isLoadingProxy = false)
            }
        }
    }

    /**
     * Runs both phases again: cached values are applied at once and a new panel request is
     * launched. There is no busy guard, so each call starts its own request.
     */
    fun refreshProxyConfig() {
        loadProxyConfig()
    }

    /**
     * The manager is updated before its description is read, so the description already reflects
     * the new mode. state takes the enabled argument directly.
     */
    fun toggleProxyMode(enabled: Boolean) {
        proxyManager.setProxyModeEnabled(enabled)
        state = state.copy(
            proxyModeEnabled = enabled,
            proxyModeDescription = proxyManager.getActiveModeDescription()
        )
        proxyManager.getActiveModeDescription()
    }

    /**
     * Treats expDate as Unix seconds and returns true when fewer than seven days remain. An
     * already past date gives a negative difference and so also counts. A null or non-numeric
     * value gives false.
     */
    private fun checkIfExpiringSoon(expDate: String?): Boolean {
        if (expDate == null) return false
        return try {
            // Check if expiring in < 7 days
            // expDate is usually unix timestamp (seconds)
            val expTime = expDate.toLong() * 1000 // convert to ms
            val diff = expTime - System.currentTimeMillis()
            // Seven days is 604,800,000 ms. Example: expiry three days ahead leaves about
            // 259,200,000 ms, which is below the limit, so the result is true.
            diff < (7L * 24 * 60 * 60 * 1000) // < 7 days
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * Converts Unix seconds to a day/month/year string using the device's default locale. A null
     * or blank value gives "N/A", and a non-numeric value such as "abc" is returned unchanged.
     */
    private fun formatDate(timestamp: String?): String {
        if (timestamp.isNullOrBlank()) return "N/A"
        return try {
            val date = java.util.Date(timestamp.toLong() * 1000)
            java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(date)
        } catch (e: Exception) {
            timestamp
        }
    }
        
    /**
     * Recursive byte total of the files under dir, based on File.length(). listFiles() returns
     * null for a non-directory or an I/O error, and that entry then adds 0.
     */
    private fun getFolderSize(dir: java.io.File): Long {
         var size = 0L
         dir.listFiles()?.forEach {
             size += if (it.isDirectory) getFolderSize(it) else it.length()
         }
         return size
    }
    
    /**
     * The version name stored here is also sent as app_version with diagnostic reports.
     */
    private fun loadAppVersion() {
        state = state.copy(currentVersion = updateManager.getAppVersionName())
    }
    
    /**
     * state.deviceId is what sendDiagnosticToPanel sends; the proxy fetch reads the id from
     * preferences directly.
     */
    private fun loadDeviceInfo() {
        state = state.copy(
            deviceId = appPreferences.getDeviceId(),
            deviceKey = appPreferences.deviceKey
        )
    }
    
    /**
     * Takes a one-time snapshot of the stored preferences. The setters further down keep it
     * current by writing both preferences and state.
     */
    private fun loadPreferences() {
         val lang = appPreferences.language
         val syncEnabled = appPreferences.isCloudSyncEnabled
         
         state = state.copy(
            isTV = appPreferences.isTV,
            playerType = appPreferences.playerType,
            currentLanguage = lang,
            cloudSyncEnabled = syncEnabled,
            // Background
            useCustomBackground = appPreferences.useCustomBackground(),
            customBackgroundUri = appPreferences.customBackgroundUri,
            videoDecoder = appPreferences.getVideoDecoder(),
            // Parental & Profiles
            parentalEnabled = appPreferences.isParentalEnabled(),
            lockedCategories = appPreferences.getLockedCategories(),
            profilesEnabled = appPreferences.areProfilesEnabled
        )
    }
    
    /**
     * When no user info is stored, every account field keeps its SettingsState default. Missing
     * status, connection counts and creation date get the fallbacks "Unknown", "0", "1" and "N/A".
     * isTrial is true only for the exact string "1".
     */
    private fun loadUserInfo() {
        val info = repository.getUserInfo()
        if (info != null) {
            // Local calculation of expiration status
            val isExpiringSoon = checkIfExpiringSoon(info.expDate)
            val createdDate = formatDate(info.createdAt)
            
            state = state.copy(
                username = info.displayUsername,
                status = info.status ?: "Unknown",
                expirationDate = info.getExpirationDate(),
                isExpiringSoon = isExpiringSoon,
                activeCons = info.activeConnections ?: "0",
                maxConnections = info.maxConnections ?: "1",
                createdAt = createdDate,
                isTrial = info.isTrial == "1",
                
            )
        }
    }
    
    // Standardized Network Test. Returns speed in Mbps.
    internal fun measureDownloadSpeed(): Double {
         // Use a reliable host. Using 10MB file to measure accurately.
         val urls = listOf(
            "https://speed.cloudflare.com/__down?bytes=10000000", // 10MB
            "https://proof.ovh.net/files/1Mb.dat"
         )
         
         // Tries each URL in order. The first one that reads bytes over a positive duration
         // returns its speed. An exception, or a finished read with zero bytes, moves on to the
         // next URL, and 0.0 means every URL failed. This blocks the calling thread; both callers
         // run it on Dispatchers.IO.
         for (urlStr in urls) {
            try {
                val url = java.net.URL(urlStr)
                val connection = url.openConnection()
                // Connecting may take up to 5 s, and each single read may wait up to 30 s.
                connection.connectTimeout = 5000
                connection.readTimeout = 30000
                
                // The timer starts before getInputStream(), which opens the connection, so
                // connection setup counts toward the duration and lowers the measured speed.
                val startTime = System.currentTimeMillis()
                var totalBytesRead = 0L
                
                connection.getInputStream().use { inputStream ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    
                    // Safety limit: Don't download more than 10MB
                    val maxBytes = 10_000_000L
                    
                    // Stops at end of stream, once 5 s have passed, or after more than 10,000,000
                    // bytes. Both limits are checked after the chunk is counted, so the total can
                    // go over by up to one 8192-byte buffer.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        totalBytesRead += bytesRead
                        if (System.currentTimeMillis() - startTime > 5000) {
                            // Limit test duration to 5 seconds
                            break 
                        }
                        if (totalBytesRead > maxBytes) break
                    }
                }
                
                val durationMs = System.currentTimeMillis() - startTime
                // A zero duration or zero bytes would give no usable rate, so the loop moves on to
                // the next URL instead.
                if (durationMs > 0 && totalBytesRead > 0) {
                    val durationSec = durationMs / 1000.0
                    val bytesPerSec = totalBytesRead / durationSec
                    // Decimal megabits per second. Example: 5,000,000 bytes in 4000 ms is
                    // 1,250,000 B/s, times 8 is 10,000,000 bit/s, which is 10.0.
                    val mbps = (bytesPerSec * 8) / 1_000_000
                    return mbps
                }
                
            } catch (e: Exception) {
                // Try next URL if one fails
                continue
            }
        }
        return 0.0
    }
    
    internal fun performNetworkTest(): NetworkResult {
         // Blocking. It reads the active network's capabilities, measures a TCP connect latency
         // and then runs the download test; runNetworkTest calls it on Dispatchers.IO.
         val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
         val activeNetwork = cm.activeNetwork
         val nc = cm.getNetworkCapabilities(activeNetwork)
         
         // Connected only means the active network returned capabilities; it does not check that
         // the internet can be reached.
         val isConnected = nc != null
         // If a network reports several transports, WiFi wins over cellular, and cellular over
         // Ethernet.
         val type = when {
            nc?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) == true -> "WiFi"
            nc?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Móvil"
            nc?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
            else -> "Sin conexión"
         }
         
         // -1 means no latency was measured, and it stays -1 unless the first socket connect
         // succeeds.
         var latency = -1L
         if (isConnected) {
             // 1. Try the primary server
             try {
                 // Latency is the time taken to open a TCP connection to port 443, with a 5 s
                 // connect timeout, not an ICMP ping.
                 val start = System.currentTimeMillis()
                 val socket = java.net.Socket()
                 val socketAddress = java.net.InetSocketAddress(DiagnosticService.testHost("panel.example"), 443)
                 socket.connect(socketAddress, 5000)
                 latency = System.currentTimeMillis() - start
                 socket.close()
             } catch (e: Exception) {
                 // 2. Fallback: Google DNS reachability check, no latency is measured here
                 try {
                     val socket = java.net.Socket()
                     socket.connect(java.net.InetSocketAddress(DiagnosticService.testHost("8.8.8.8"), 53), 2000)
                     // A failure while closing is ignored; the check above already got its answer
                     // from whether connect succeeded.
                     try { socket.close() } catch (e: Exception) {}
                     latency = -1L
                 } catch (e2: Exception) {
                 }
             }
         }
         
         // The download test runs even when isConnected is false. Without a network each URL
         // throws, and the speed is 0.0.
         val speed = measureDownloadSpeed()
         
         return NetworkResult(isConnected, type, latency, speed)
    }

    /**
     * viewModelScope dispatches on Main.immediate, so when called from the main thread the busy
     * flag is set before this method returns. That lets the guard above reject repeated taps. The
     * previous result is cleared while the test runs.
     */
    fun runNetworkTest() {
        if (state.isTestingNetwork) return

        viewModelScope.launch {
            state = state.copy(isTestingNetwork = true, networkResult = null)
            val result = withContext(Dispatchers.IO) { performNetworkTest() }
            state = state.copy(isTestingNetwork = false, networkResult = result)
        }
    }

    /**
     * A second call while a test runs is ignored. The result is formatted with one decimal in the
     * default locale, so some locales show a comma, e.g. "12,3". Because measureDownloadSpeed
     * catches its own per-URL errors, a total failure usually shows as "0.0" rather than "Error".
     */
    fun runSpeedTest() {
        if (state.isSpeedTestRunning) return

        viewModelScope.launch {
            state = state.copy(isSpeedTestRunning = true, downloadSpeed = null)
            try {
                val speed = withContext(Dispatchers.IO) { measureDownloadSpeed() }
                state = state.copy(isSpeedTestRunning = false, downloadSpeed = "%.1f".format(speed))
            } catch (e: Exception) {
                state = state.copy(isSpeedTestRunning = false, downloadSpeed = "Error")
            }
        }
    }
    
    /**
     * Clears any earlier error and maps each UpdateResult onto state. NoUpdate clears
     * updateAvailable and puts its message in updateError, so it appears wherever errors appear.
     * Error keeps any update found earlier.
     */
    fun checkForUpdate() {
        if (state.isCheckingUpdate) return
        
        viewModelScope.launch {
            state = state.copy(isCheckingUpdate = true, updateError = null)
            when (val result = updateManager.checkForUpdate()) {
                is UpdateResult.Available -> {
                    state = state.copy(
                        updateAvailable = result.update,
                        isCheckingUpdate = false
                    )
                }
                is UpdateResult.NoUpdate -> {
                    state = state.copy(
                        isCheckingUpdate = false,
                        updateAvailable = null,
                        updateError = "Ya tienes la última versión"
                    )
                }
                is UpdateResult.Error -> {
                    state = state.copy(
                        isCheckingUpdate = false,
                        updateError = result.message
                    )
                }
            }
        }
    }
    
    /**
     * Needs an update found by checkForUpdate and does nothing while a download is running.
     * Progress arrives through the SettingsCallback while the download is awaited, so the Progress
     * result branch has nothing to do. On error, downloadProgress keeps the last value reported.
     */
    fun downloadUpdate() {
        val update = state.updateAvailable ?: return
        if (state.isDownloadingUpdate) return
        
        viewModelScope.launch {
            state = state.copy(isDownloadingUpdate = true, downloadProgress = 0, updateError = null)
            
            when (val result = updateManager.downloadUpdate(update, SettingsCallback(this@SettingsViewModel, 1))) {
                is DownloadResult.Success -> {
                    state = state.copy(
                        isDownloadingUpdate = false,
                        downloadedApk = result.file,
                        downloadProgress = 100
                    )
                }
                is DownloadResult.Error -> {
                    state = state.copy(
                        isDownloadingUpdate = false,
                        updateError = result.message
                    )
                }
                is DownloadResult.Progress -> { /* handled by callback */ }
            }
        }
    }
    
    /**
     * Does nothing until downloadUpdate has stored a file.
     */
    fun installUpdate() {
        state.downloadedApk?.let { file ->
            updateManager.installUpdate(file)
        }
    }
    
    fun dismissUpdateError() {
        state = state.copy(updateError = null)
    }

    /**
     * Size is computed on IO and formatted by Formatter.formatFileSize with units suited to the
     * context. It is written back on Main, like the other state writers. init and clearCache both
     * call this.
     */
    fun updateCacheSize() {
        viewModelScope.launch(Dispatchers.IO) {
            val size = calculateCacheSizeBytes()
            val formatted = Formatter.formatFileSize(context, size)
            withContext(Dispatchers.Main) {
                state = state.copy(cacheSize = formatted)
            }
        }
    }

    /**
     * Deletes the contents of both cache directories but keeps the directories. updateCacheSize
     * starts its own coroutine, so isClearingCache turns false before the new size appears. Files
     * that fail to delete are not reported.
     */
    fun clearCache() {
        viewModelScope.launch {
            state = state.copy(isClearingCache = true)
            withContext(Dispatchers.IO) {
                context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
                context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
            }
            updateCacheSize()
            state = state.copy(isClearingCache = false)
        }
    }

    fun checkPin(pin: String): Boolean {
        return appPreferences.checkParentalPin(pin)
    }

    fun setPin(pin: String) {
        appPreferences.setParentalPin(pin)
    }

    /**
     * Reads state, which toggleCategoryLock reloads from preferences after every change.
     */
    fun isCategoryLocked(categoryId: String): Boolean {
        return state.lockedCategories.contains(categoryId)
    }

    /**
     * The list is reloaded from preferences instead of being flipped locally, so state always
     * matches what was stored.
     */
    fun toggleCategoryLock(categoryId: String) {
        appPreferences.toggleCategoryLock(categoryId)
        state = state.copy(lockedCategories = appPreferences.getLockedCategories())
    }

    fun toggleParentalControl(enabled: Boolean) {
        appPreferences.setParentalEnabled(enabled)
        state = state.copy(parentalEnabled = enabled)
    }

    fun toggleProfiles(enabled: Boolean) {
        appPreferences.setAreProfilesEnabled(enabled)
        state = state.copy(profilesEnabled = enabled)
    }

    /**
     * Preferences store the strings "tv" or "mobile", while state keeps the Boolean.
     */
    fun setDeviceType(isTV: Boolean) {
        val type = if (isTV) "tv" else "mobile"
        appPreferences.setDeviceType(type)
        state = state.copy(isTV = isTV)
    }

    fun setPlayerType(type: String) {
        appPreferences.setPlayerType(type)
        state = state.copy(playerType = type)
    }

    fun setVideoDecoder(decoder: String) {
        appPreferences.setVideoDecoder(decoder)
        state = state.copy(videoDecoder = decoder)
    }

    fun setUseCustomBackground(enabled: Boolean) {
        appPreferences.setUseCustomBackground(enabled)
        state = state.copy(useCustomBackground = enabled)
    }

    fun setCustomBackgroundUri(uri: String?) {
        appPreferences.setCustomBackgroundUri(uri)
        state = state.copy(customBackgroundUri = uri)
    }

    /**
     * The new value is the negation of state, not of the stored preference. The two match because
     * both are written together here and in loadPreferences.
     */
    fun toggleCloudSync() {
        val enabled = !state.cloudSyncEnabled
        appPreferences.setCloudSyncEnabled(enabled)
        state = state.copy(cloudSyncEnabled = enabled)
    }
    
    /**
     * Comes from state, which is seeded from preferences at construction and changed only by
     * toggleLanguage.
     */
    fun getCurrentLanguage(): String = state.currentLanguage

    // Switches between Spanish and English and returns the new language code
    fun toggleLanguage(): String {
        // Any code other than "es" switches to "es". For example, "fr" becomes "es", and "es"
        // becomes "en".
        val newLanguage = if (state.currentLanguage == "es") "en" else "es"
        appPreferences.setLanguage(newLanguage)
        // Both the stored preference and LocalizationManager are updated, so the change lasts and
        // takes effect now.
        LocalizationManager.setLanguage(newLanguage)
        state = state.copy(currentLanguage = newLanguage)
        return newLanguage
    }

    fun logout() {
        // The three steps run in this order inside one coroutine. This method sets no state
        // afterwards.
        viewModelScope.launch {
            // Best effort API logout
            panelRepository.tokenLogout()
            // Clear local session
            appPreferences.destroySession()
            repository.logout()
        }
    }
    
    // ============ DIAGNOSTIC FUNCTIONS ============

    fun runDiagnostics() {
        // Ignored while a run is in progress. Every diagnostic field is reset first so an earlier
        // report cannot be shown next to the new progress.
        if (state.isRunningDiagnostics) return

        viewModelScope.launch {
            state = state.copy(
                isRunningDiagnostics = true,
                diagnosticProgress = 0,
                diagnosticProgressText = "Iniciando diagnóstico...",
                diagnosticLogs = emptyList(),
                diagnosticReport = null,
                diagnosticStatus = null,
                diagnosticRecommendations = emptyList(),
                diagnosticSendResult = null,
                supportTicket = null
            )
            try {
                // With no saved DNS server, an empty string is passed to the diagnostic service.
                val dnsServer = appPreferences.savedDnsServer ?: ""
                // The callback writes progress into state during the run; the final values below
                // replace it.
                val report = diagnosticService.runFullDiagnostic(dnsServer, SettingsCallback(this@SettingsViewModel, 0))

                // Turns each log entry into one display line with an icon chosen by level, and an
                // unknown level gets "•". Example: level "WARNING", category "Red" and message
                // "lenta" become "⚠️ Red: lenta".
                val logs = report.logs.map { log ->
                    val icon = when (log.level) {
                        "OK" -> "✅"
                        "INFO" -> "ℹ️"
                        "ERROR" -> "❌"
                        "SUGGESTION" -> "💡"
                        "WARNING" -> "⚠️"
                        else -> "•"
                    }
                    "$icon ${log.category}: ${log.message}"
                }

                // Keeps the raw byte counts next to formatted strings. The value is null when the
                // report has no memory analysis, and the storage info below works the same way.
                val memoryInfo = report.memoryAnalysis?.let { memory ->
                    MemoryInfo(
                        memory.totalRam,
                        memory.usedRam,
                        memory.availableRam,
                        Formatter.formatFileSize(context, memory.totalRam),
                        Formatter.formatFileSize(context, memory.usedRam),
                        Formatter.formatFileSize(context, memory.availableRam)
                    )
                }

                val storageInfo = report.storageAnalysis?.let { storage ->
                    StorageInfo(
                        storage.totalSpace,
                        storage.usedSpace,
                        storage.availableSpace,
                        Formatter.formatFileSize(context, storage.totalSpace),
                        Formatter.formatFileSize(context, storage.usedSpace),
                        Formatter.formatFileSize(context, storage.availableSpace)
                    )
                }

                state = state.copy(
                    isRunningDiagnostics = false,
                    diagnosticProgress = 100,
                    diagnosticProgressText = "Completado",
                    diagnosticLogs = logs,
                    diagnosticReport = report,
                    diagnosticStatus = report.overallStatus,
                    diagnosticRecommendations = report.recommendations,
                    memoryInfo = memoryInfo,
                    storageInfo = storageInfo
                )
            } catch (e: Exception) {
                // On failure diagnosticReport stays null from the reset above, so
                // sendDiagnosticToPanel returns at once until a run succeeds.
                Log.e(TAG, "Diagnostic failed", e)
                state = state.copy(
                    isRunningDiagnostics = false,
                    diagnosticProgress = 0,
                    diagnosticProgressText = "Error",
                    diagnosticLogs = listOf("❌ Error durante diagnóstico: ${e.message}")
                )
            }
        }
    }

    fun sendDiagnosticToPanel() {
        // Needs a finished report and ignores calls while an upload is running. Earlier send
        // results and ticket are cleared before the request.
        val report = state.diagnosticReport ?: return
        if (state.isSendingDiagnostic) return

        viewModelScope.launch {
            state = state.copy(
                isSendingDiagnostic = true,
                diagnosticSendResult = null,
                supportTicket = null
            )
            try {
                // User info is read again only for the username, which becomes null when none is
                // stored. Ping results are written as a JSON object such as
                // {"host":{"reachable":true,"avgLatency":42}}, and a missing map gives "{}".
                val userInfo = repository.getUserInfo()
                // Ping results serialized as a JSON object keyed by host
                val pingResultsJson = report.pingResults?.entries?.joinToString(",", "{", "}") { (host, ping) ->
                    "\"$host\":{\"reachable\":${ping.reachable},\"avgLatency\":${ping.avgLatency}}"
                } ?: "{}"
                // Sizes are sent in binary megabytes using integer division. Example:
                // 3,221,225,472 bytes of RAM is 3072 MB, and any remainder is dropped.
                val bytesPerMb = 1048576L

                // Missing system info falls back to this device's Build values, and other missing
                // numbers and flags become 0 or false. The streaming server fields take the first
                // ping entry in the map's iteration order.
                val request = DiagnosticReportRequest(
                    device_id = state.deviceId,
                    username = userInfo?.displayUsername,
                    timestamp = report.timestamp,
                    duration_ms = report.duration,
                    overall_status = report.overallStatus.name,
                    device_manufacturer = report.systemInfo?.manufacturer ?: Build.MANUFACTURER,
                    device_model = report.systemInfo?.model ?: Build.MODEL,
                    android_version = report.systemInfo?.androidVersion ?: Build.VERSION.RELEASE,
                    sdk_version = report.systemInfo?.sdkVersion ?: Build.VERSION.SDK_INT,
                    is_emulator = report.systemInfo?.isEmulator ?: false,
                    ram_total_mb = (report.memoryAnalysis?.totalRam ?: 0L) / bytesPerMb,
                    ram_available_mb = (report.memoryAnalysis?.availableRam ?: 0L) / bytesPerMb,
                    ram_used_percent = report.memoryAnalysis?.usedPercent ?: 0,
                    low_memory = report.memoryAnalysis?.lowMemory ?: false,
                    app_heap_used_mb = (report.memoryAnalysis?.appHeapUsed ?: 0L) / bytesPerMb,
                    storage_total_mb = (report.storageAnalysis?.totalSpace ?: 0L) / bytesPerMb,
                    storage_available_mb = (report.storageAnalysis?.availableSpace ?: 0L) / bytesPerMb,
                    cache_size_mb = (report.storageAnalysis?.cacheSize ?: 0L) / bytesPerMb,
                    network_connected = report.networkStatus?.isConnected ?: false,
                    network_type = report.networkStatus?.networkType ?: "unknown",
                    is_vpn = report.networkStatus?.isVpn ?: false,
                    is_metered = report.networkStatus?.isMetered ?: false,
                    ping_results = pingResultsJson,
                    download_speed_kbps = report.speedTest?.downloadKbps ?: 0,
                    upload_speed_kbps = report.speedTest?.uploadKbps ?: 0,
                    diagnostic_logs = report.toReadableText(),
                    recommendations = report.recommendations.joinToString("\n"),
                    streaming_server_host = appPreferences.savedDnsServer ?: "",
                    streaming_server_reachable = report.pingResults?.values?.firstOrNull()?.reachable,
                    streaming_server_latency_ms = report.pingResults?.values?.firstOrNull()?.avgLatency,
                    app_logcat = report.appLogcat,
                    player_logs = report.playerLogs,
                    app_version = state.currentVersion
                )

                // The request is sent on IO. Errors thrown here reach the catch below and appear
                // as a connection error.
                val response = withContext(Dispatchers.IO) { panelApi.submitDiagnosticReport(request) }
                // Success needs both the HTTP status and the body flag. On any other response the
                // body's message is used, or "Error desconocido" when there is no body or message.
                if (response.isSuccessful && response.body()?.success == true) {
                    val body = response.body()!!
                    state = state.copy(
                        isSendingDiagnostic = false,
                        diagnosticSendResult = "✅ Diagnóstico enviado correctamente",
                        supportTicket = body.support_ticket
                    )
                } else {
                    val message = response.body()?.message ?: "Error desconocido"
                    state = state.copy(
                        isSendingDiagnostic = false,
                        diagnosticSendResult = "❌ Error: $message"
                    )
                }
            } catch (e: Exception) {
                // The message includes e.message, which is printed as "null" when the exception
                // has none.
                Log.e(TAG, "Failed to send diagnostic", e)
                state = state.copy(
                    isSendingDiagnostic = false,
                    diagnosticSendResult = "❌ Error de conexión: ${e.message}"
                )
            }
        }
    }
    
    /**
     * Resets only the report-related fields. It leaves isRunningDiagnostics, isSendingDiagnostic,
     * memoryInfo and storageInfo as they are.
     */
    fun clearDiagnosticResults() {
        state = state.copy(
            diagnosticLogs = emptyList(),
            diagnosticReport = null,
            diagnosticProgress = 0,
            diagnosticProgressText = "",
            diagnosticStatus = null,
            diagnosticRecommendations = emptyList(),
            diagnosticSendResult = null,
            supportTicket = null
        )
    }
}
